/*
 * Holds the filter, sort and paging state of a query and turns it into plain maps for whatever
 * runs the query. Filters are stored as FilterCriterion objects keyed by their key(), and a
 * parallel key-to-value map is rebuilt from those criteria whenever getFilter runs. Sort is an
 * ordered property-to-direction map. The page is zero-based, and a size of 0 means no paging.
 * Instances come only from the newInstance factories, whose private constructors go through the
 * validating setters. getFilterMapping passes each criterion value through formatValue, which
 * turns in and notIn values into batches via formatList.
 */
package com.ixvifen.bcidaas.common.query;

import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidNumberException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidSizeException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查询器, 包含过滤条件,分页及排序信息
 */
@ApiModel(value = "Queryable", description = "查询器, 包含过滤条件, 分页及排序信息")
@JsonIgnoreProperties({"filterCriteria", "converted", "sort"})
public class Queryable implements Cloneable {

    /**
     * 排序方向
     */
    public enum Direction {
        asc, desc;

        /**
         * Lower-cases the text before the enum lookup, so "ASC" and "Desc" both resolve; any other
         * name makes valueOf throw IllegalArgumentException, and null fails on toLowerCase.
         */
        public static Direction from(String value) {
            return valueOf(value.toLowerCase());
        }
    }

    // 最大分页大小
    public static final int MAX_SIZE = 10000;

    // ES 最大分页大小
    public static final int ES_MAX_SIZE = 100;

    // 默认分页大小
    public static final int DEFAULT_SIZE_FOR_PAGE = 20;

    // 默认回调大小
    public static final int DEFAULT_SIZE_FOR_CALLBACK = 1000;

    // 过滤条件
    @ApiModelProperty(position = 1, value = "过滤条件")
    private final Map<String, Object> filter = new LinkedHashMap<>();

    // 排序
    @ApiModelProperty(position = 2, value = "排序")
    private final Map<String, Direction> order = new LinkedHashMap<>();

    // 分页大小[为0时表示不分页]
    @ApiModelProperty(position = 3, value = "分页大小[为0时表示不分页]")
    private int size = 0;

    // 页码[为0时表示第1页,依次类推]
    @ApiModelProperty(position = 4, value = "当前页[为0时表示第1页,依次类推]")
    private int number = 0;

    // Search after
    private List<Object> searchAfter;

    // 过滤条件集合
    private final Map<String, FilterCriterion> filterCriteria = new LinkedHashMap<>();

    // 标识是否已转换
    private boolean converted = false;

    private Queryable() {
    }

    private Queryable(Map<String, Object> filter) {
        // A size and number of zero mean an unpaged query starting at the first page.
        this(filter, Integer.valueOf(0), Integer.valueOf(0));
    }

    private Queryable(Map<String, Object> filter, Map<String, Direction> order) {
        this(filter, order, Integer.valueOf(0), Integer.valueOf(0));
    }

    private Queryable(Map<String, Object> filter, Integer size,
                      Integer number) {
        // A null order is passed on, and setOrder treats it as no sorting.
        this(filter, null, size, number);
    }

    // Every other constructor ends here, and going through the setters means a null filter or
    // order leaves the maps empty while a negative size or number throws the matching Queryable
    // exception.
    private Queryable(Map<String, Object> filter,Map<String, Direction> order,
                      Integer size, Integer number) {
        setFilter(filter);
        setOrder(order);
        setSize(size);
        setNumber(number);
    }

    /**
     * 创建实例
     * @return Queryable 返回对象
     */
    public static Queryable newInstance() {
        return new Queryable();
    }

    /**
     * 创建实例
     * @param filter
     * @return Queryable 返回对象
     */
    public static Queryable newInstance(Map<String, Object> filter) {
        return new Queryable(filter);
    }

    /**
     * 创建实例
     * @param filter
     * @param order
     * @return Queryable 返回对象
     */
    public static Queryable newInstance(Map<String, Object> filter, Map<String, Direction> order) {
        return new Queryable(filter, order);
    }

    /**
     * 创建实例
     * @param filter
     * @param size
     * @param number
     * @return Queryable 返回对象
     */
    public static Queryable newInstance(Map<String, Object> filter, int size, int number) {
        return new Queryable(filter, Integer.valueOf(size), Integer.valueOf(number));
    }

    /**
     * 创建实例
     * @param filter
     * @param order
     * @param size
     * @param number
     * @return Queryable 返回对象
     */
    public static Queryable newInstance(Map<String, Object> filter,  Map<String, Direction> order, int size, int number) {
        return new Queryable(filter, order, Integer.valueOf(size), Integer.valueOf(number));
    }

    /**
     * 创建实例
     * @param query
     * @return Queryable 返回对象
     */
    public static Queryable newInstance(Queryable query) {
        return Queryable.newInstance(query, true, true, true);
    }

    /**
     * 创建实例
     * @param query
     * @param includeFilter
     * @param includeOrder
     * @param includePage
     * @return Queryable 返回对象
     */
    public static Queryable newInstance(Queryable query, boolean includeFilter, boolean includeOrder, boolean includePage) {
        // A null source gives an empty query rather than an error; otherwise the three flags
        // choose which parts copy carries over.
        return query == null ? Queryable.newInstance() : query.copy(includeFilter, includeOrder, includePage);
    }

    /**
     * 获取过滤条件
     *
     * @return Map<String, Object>  过滤条件
     */
    public Map<String, Object> getFilter() {
        // Rebuilds the internal filter map from filterCriteria on each call so the two stay
        // aligned, then returns a separate map, so adding or removing entries in the result does
        // not change this query.
        Map<String, Object> _filter = new LinkedHashMap<>();
        filter.clear();
        for (Map.Entry<String, FilterCriterion> entry : filterCriteria.entrySet()) {
            filter.put(entry.getKey(), entry.getValue().getValue());
            _filter.put(entry.getKey(), entry.getValue().getValue());
        }
        return _filter;
    }

    /**
     * 设置过滤条件
     *
     * @param filter
     * @return Queryable 返回对象
     */
    public Queryable setFilter(Map<String, Object> filter) {
        // Replaces rather than merges: both stores are emptied first, then each entry goes through
        // addFilter(String, Object), so empty-string values are dropped and FilterOperator values
        // become criteria with no value.
        this.filter.clear();
        this.filterCriteria.clear();
        return addFilter(filter);
    }

    /**
     * 获取排序条件
     *
     * @return Map<String, Direction> 排序条件
     */
    public Map<String, Direction> getOrder() {
        // Returns the live internal map, so changes made through it alter this query's sort
        // directly.
        return order;
    }

    /**
     * 设置排序条件
     *
     * @param order
     * @return Queryable 返回对象
     */
    public Queryable setOrder(Map<String, Direction> order) {
        // Clears before adding, so passing this query's own getOrder() map would empty it before
        // anything is copied back.
        this.order.clear();
        addOrder(order);
        return this;
    }

    /**
     * 获取分页大小
     *
     * @return int
     */
    public int getSize() {
        return size;
    }

    /**
     * 设置分页大小
     *
     * @param size
     * @return Queryable 返回对象
     */
    public Queryable setSize(int size) {
        // Zero is allowed and means unpaged (see hasPage); only negative values are rejected.
        if (size < 0) {
            throw new QueryableInvalidSizeException(size);
        }
        this.size = size;
        return this;
    }

    /**
     * 获取当前页
     *
     * @return int
     */
    public int getNumber() {
        return number;
    }

    /**
     * 设置当前页
     *
     * @param number
     * @return Queryable 返回对象
     */
    public Queryable setNumber(int number) {
        // Pages count from zero, so 0 is the first page and only negative values are rejected.
        if (number < 0) {
            throw new QueryableInvalidNumberException(number);
        }
        this.number = number;
        return this;
    }

    /**
     * 获取searchAfter
     *
     * @return List<Object> searchAfter
     */
    public List<Object> getSearchAfter() {
        // Stored exactly as given; clearPage does not reset it, copy does not carry it, and clone
        // passes on the same list reference.
        return searchAfter;
    }

    /**
     * 设置searchAfter
     *
     * @param searchAfter
     */
    public void setSearchAfter(List<Object> searchAfter) {
        this.searchAfter = searchAfter;
    }

    /**
     * 添加过滤条件
     *
     * @param property
     * @param operator
     * @return Queryable 返回对象
     */
    public Queryable addFilter(String property, FilterOperator operator) {
        // Delegates with a null value, which suits operators such as isNull that need no value.
        return addFilter(property, operator, null);
    }

    /**
     * 添加过滤条件
     *
     * @param property
     * @param operator
     * @param value
     * @return Queryable 返回对象
     */
    public Queryable addFilter(String property, FilterOperator operator, Object value) {
        // A null or empty property, or a null operator, makes this call do nothing, and it still
        // returns this for chaining.
        if (property != null && !property.isEmpty()) {
            if (operator != null) {
                addFilter(FilterCriterion.newInstance(property, operator, value));
            }
        }
        return this;
    }

    /**
     * 添加过滤条件
     *
     * @param key
     * @param value
     * @return Queryable 返回对象
     */
    public Queryable addFilter(String key, Object value) {
        // Only a null key or a value equal to the empty string is skipped; a null value is still
        // added. A FilterOperator given as the value is treated as the operator with no value,
        // e.g. addFilter("name", isNull) becomes addFilter("name", isNull, null).
        if (key != null && !"".equals(value)) {
            if (value instanceof FilterOperator) {
                return addFilter(key, (FilterOperator) value, null);
            } else {
                addFilter(FilterCriterion.newInstance(key, value));
            }
        }
        return this;
    }

    /**
     * 添加过滤条件
     *
     * @param filter
     * @return Queryable 返回对象
     */
    public Queryable addFilter(Map<String, Object> filter) {
        // A null map is ignored; entries are added in the map's own iteration order, so a later
        // entry with the same key replaces an earlier one.
        if (filter != null) {
            for (Map.Entry<String, Object> entry : filter.entrySet()) {
                addFilter(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * 添加过滤条件
     *
     * @param filter
     * @return Queryable 返回对象
     */
    public Queryable addFilter(FilterCriterion filter) {
        // Both stores are written under the criterion's key; a second criterion with the same key
        // replaces the first but keeps the first one's position in the LinkedHashMaps.
        if (filter != null) {
            String key = filter.key();
            this.filter.put(key, filter.getValue());
            this.filterCriteria.put(key, filter);
        }
        return this;
    }

    /**
     * 添加过滤条件
     *
     * @param criteria
     * @return Queryable 返回对象
     */
    public Queryable addFilter(Collection<FilterCriterion> criteria) {
        // Null elements are skipped, but the collection itself is iterated directly and so must
        // not be null.
        for (FilterCriterion criterion : criteria) {
            if (criterion != null) {
                addFilter(criterion);
            }
        }
        return this;
    }

    /**
     * 添加排序条件
     *
     * @param order
     * @return Queryable 返回对象
     */
    public Queryable addOrder(Map<String, Direction> order) {
        // A null map is ignored; each entry goes through the varargs form, so null directions and
        // null or empty property names are dropped.
        if (order != null) {
            for (Map.Entry<String, Direction> entry : order.entrySet()) {
                addOrder(entry.getValue(), entry.getKey());
            }
        }
        return this;
    }

    /**
     * 添加排序条件
     *
     * @param direction
     * @param properties
     * @return Queryable 返回对象
     */
    public Queryable addOrder(final Direction direction, final String... properties) {
        // Properties are applied in argument order; a property already present keeps its position
        // but takes the new direction, e.g. addOrder(asc, "a", "b") then addOrder(desc, "a") gives
        // {a=desc, b=asc}.
        if (direction != null && properties != null && properties.length > 0) {
            for (String property : properties) {
                if (property != null && !property.isEmpty()) {
                    this.order.put(property, direction);
                }
            }
        }
        return this;
    }

    /**
     * 获取过滤条件集合
     *
     * @return Collection<FilterCriterion> 过滤条件集合
     */
    public Collection<FilterCriterion> toCriteria() {
        // An unmodifiable view, so later addFilter or filterRemove calls show through it, but
        // callers cannot change the criteria by way of it.
        return Collections.unmodifiableCollection(filterCriteria.values());
    }

    /**
     * 添加过滤条件集合
     *
     * @param criteria
     * @return Queryable 返回对象
     */
    public Queryable fromCriteria(Collection<FilterCriterion> criteria) {
        // Drops all current filters first, so the result holds only the given criteria.
        this.filter.clear();
        this.filterCriteria.clear();
        return addFilter(criteria);
    }

    /**
     * 是否包含过滤信息
     *
     * @return
     */
    public boolean hasFilter() {
        return !filterCriteria.isEmpty();
    }

    /**
     * 是否包含排序信息
     *
     * @return
     */
    public boolean hasOrder() {
        return !order.isEmpty();
    }

    /**
     * 是否包含分页信息
     *
     * @return
     */
    public boolean hasPage() {
        // Paging depends on size alone and number is ignored here, so a size of 0 with a number of
        // 3 still counts as unpaged.
        return size > 0;
    }

    /**
     * 清空过滤信息
     */
    public Queryable clearFilter() {
        // Both stores are cleared together so getFilter and the criteria cannot disagree.
        this.filter.clear();
        this.filterCriteria.clear();
        return this;
    }

    /**
     * 清空排序信息
     */
    public Queryable clearOrder() {
        this.order.clear();
        return this;
    }

    /**
     * 清空分页信息
     */
    public Queryable clearPage() {
        this.size = 0;
        this.number = 0;
        return this;
    }

    /**
     * 过滤条件数量
     *
     * @return int 数量
     */
    public int filterSize() {
        return filterCriteria.size();
    }

    /**
     * 包含过滤条件
     *
     * @param key
     * @return boolean 是否包含
     */
    public boolean filterContains(String key) {
        return filterCriteria.containsKey(key);
    }

    /**
     * 包含过滤条件
     *
     * @param property
     * @param operator
     * @return boolean 是否包含
     */
    public boolean filterContains(final String property, final FilterOperator operator) {
        // Looks up the composite key property_operatorName, e.g. ("age", in) checks "age_in", so
        // it matches only criteria whose key() has that form.
        return filterContains(property+"_"+operator.name());
    }

    /**
     * 包含过滤条件
     *
     * @param properties
     * @return boolean 是否包含
     */
    public boolean filterContains(final String... properties) {
        // Matches on each criterion's property whatever its operator, returning true at the first
        // property found among the arguments; a null or empty argument list gives false.
        if (properties != null && properties.length > 0) {
            List<String> _properties = Arrays.asList(properties);
            for (FilterCriterion filterCriterion : filterCriteria.values()) {
                if (_properties.contains(filterCriterion.getProperty())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 包含过滤条件
     *
     * @param operators
     * @return boolean 是否包含
     */
    public boolean filterContains(final FilterOperator... operators) {
        // Matches on operator alone whatever the property, returning true at the first hit; a null
        // or empty argument list gives false.
        if (operators != null && operators.length > 0) {
            List<FilterOperator> _operators = Arrays.asList(operators);
            for (FilterCriterion filterCriterion : filterCriteria.values()) {
                if (_operators.contains(filterCriterion.getOperator())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否包含AND  OR属性
     *
     * @return boolean 是否包含
     */
    public boolean filterContainsChildren() {
        // Returns true as soon as one top-level criterion reports nested AND or OR children; the
        // nested criteria themselves are not searched.
        for (FilterCriterion filterCriterion : filterCriteria.values()) {
            if (filterCriterion.hasAnds() || filterCriterion.hasOrs()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除过滤条件
     *
     * @param key
     * @return
     */
    public FilterCriterion filterRemove(final String key) {
        // Removes the key from both stores and returns the removed criterion, or null if the key
        // was not present.
        this.filter.remove(key);
        return this.filterCriteria.remove(key);
    }

    /**
     * 移除过滤条件
     *
     * @param property
     * @param operator
     * @return
     */
    public FilterCriterion filterRemove(final String property, final FilterOperator operator) {
        // Uses the same property_operatorName key as filterContains(property, operator), e.g.
        // ("age", notIn) removes "age_notIn".
        this.filter.remove(property+"_"+operator.name());
        return this.filterCriteria.remove(property+"_"+operator.name());
    }

    /**
     * 设置已转换标识
     *
     * @return Queryable 返回对象
     */
    protected Queryable markConverted() {
        // Protected so only subclasses or same-package code can set the flag; copy and clone carry
        // it to the new query.
        converted = true;
        return this;
    }

    /**
     * 是否已转换
     *
     * @return boolean 是否已转换
     */
    public boolean isConverted() {
        return converted;
    }

    /**
     * 获取过滤映射
     *
     * @return Map<String, Object> 过滤映射
     */
    public Map<String, Object> getFilterMapping() {
        // Formatting is on by default, so in and notIn values come back as batches.
        return getFilterMapping(true);
    }

    /**
     * 获取过滤映射
     *
     * @param formatValue
     * @return Map<String, Object> 过滤映射
     */
    public Map<String, Object> getFilterMapping(boolean formatValue) {

        // Criteria with a null or empty key, and null criteria, are skipped. When formatting is
        // on, formatValue may throw for an invalid value. A null result is kept only when the
        // operator allows null values; otherwise that key is left out of the map.
        final Map<String, Object> map = new LinkedHashMap<>();
        filterCriteria.forEach((key, filterCriteriaParam) -> {
            if (key != null && !key.isEmpty() && filterCriteriaParam != null) {
                Object value = null;
                Object values = filterCriteriaParam.getValue();
                FilterOperator op = filterCriteriaParam.getOperator();
                if (formatValue) {
                    value = formatValue(op, values);
                } else {
                    value = values;
                }

                if (value != null || op.isAllowNullValue()) {
                    map.put(key, value);
                }
            }
        });
        return map;
    }

    /**
     * 获取排序映射
     *
     * @return Map<String, String> 排序映射
     */
    public Map<String, String> getOrderMapping() {

        // Each direction is written as its enum name, so the values are the lower-case strings
        // "asc" or "desc".
        final Map<String, String> map = new LinkedHashMap<>();
        final Map<String, Queryable.Direction> _order = this.getOrder();
        if (_order != null && _order.size() > 0) {
            for (Map.Entry<String, Queryable.Direction> entry : _order.entrySet()) {
                map.put(entry.getKey(), entry.getValue().name());
            }
        }
        return map;
    }

    /**
     * 按操作符格式化查询值
     *
     * @param op
     * @param value
     * @return Object 格式化后的值
     */
    public static Object formatValue(FilterOperator op, Object value) {
        Object newValue = null;
        // A null operator gives null whatever the value is.
        if (op != null) {
            if (op.equals(FilterOperator.in) || op.equals(FilterOperator.notIn)) {
                Collection<Object> list = new ArrayList<>();
                if (value == null) {
                    throw new IllegalArgumentException("Invalid query value, does not allow null " +
                            "when operator is " + FilterOperator.in + " or " + FilterOperator.notIn);
                }
                // Collections are copied element by element, and arrays are read through
                // reflection so primitive arrays work too, e.g. int[]{1,2} becomes the boxed list
                // [1, 2]; any other value becomes a one-element list.
                if (Collection.class.isAssignableFrom(value.getClass()) || value.getClass().isArray()) {
                    if (Collection.class.isAssignableFrom(value.getClass())) {
                        list.addAll((Collection<?>) value);
                    } else if (value.getClass().isArray()) {
                        for (int i = 0; i < Array.getLength(value); i++) {
                            list.add(Array.get(value, i));
                        }
                    }
                } else {
                    list.add(value);
                }
                // An empty in list gets a single null element so the batch list is not empty,
                // while an empty notIn is rejected outright.
                if (list.isEmpty()) {
                    if (FilterOperator.notIn.equals(op)) {
                        throw new IllegalArgumentException("Invalid query value, does not allow empty collection or array " +
                                "when operator is " + FilterOperator.notIn);
                    }
                    list.add(null);
                }

                // The result is a list of lists rather than a flat list, e.g. in with values [1,
                // 2] gives [[1, 2]].
                newValue = formatList(list);
            } else if (op.equals(FilterOperator.isNull) || op.equals(FilterOperator.isNotNull)) {
                // The value is ignored for isNull and isNotNull, and true is returned as a marker.
                newValue = true;
            } else {
                // Other operators take a single value: collections and arrays are rejected except
                // for custom, which passes any value through unchanged.
                if (value != null && !op.equals(FilterOperator.custom)
                        && (Collection.class.isAssignableFrom(value.getClass()) || value.getClass().isArray())) {
                    throw new IllegalArgumentException("Invalid query value, does not allow collection or array.");
                }
                newValue = value;
            }
        }

        return newValue;
    }

    /**
     * 处理批量数据
     *
     * @param collection
     * @return List<List<T>>
     */
    public static <T> List<List<T>> formatList(Collection<T> collection) {

        // Empty input returns an empty outer list with no batches.
        List<List<T>> lists = new ArrayList<>();
        if (collection.isEmpty()) {
            return lists;
        }

        // 未超过最大批量值,直接加入返回集合
        if (collection.size() <= DEFAULT_SIZE_FOR_CALLBACK) {
            // Up to 1000 elements are copied as one batch, keeping duplicates and their order.
            List<T> list = new ArrayList<>(collection);
            lists.add(list);
        } else {
            // Above 1000, the input is first de-duplicated in first-seen order and then split;
            // 1500 elements with 600 repeats shrink to 900 and still come out as a single batch of
            // 900.
            Set<T> _collection = new LinkedHashSet<T>(collection);
            // 迭代器遍历
            Iterator<T> itr = _collection.iterator();
            List<T> list = new ArrayList<T>();
            lists.add(list);
            int counter = 0;
            while (itr.hasNext()) {
                // 当前批量集合加入数据
                list.add(itr.next());
                ++counter;
                // 当数量达到设置的上限值时, 创建一个新的数据集合
                if (counter >= DEFAULT_SIZE_FOR_CALLBACK && itr.hasNext()) {
                    // A new batch is opened only while more elements remain, so 2000 distinct
                    // elements give exactly two batches of 1000 with no empty third, and 2500 give
                    // 1000, 1000 and 500.
                    list = new ArrayList<T>();
                    lists.add(list);
                    counter = 0;
                }
            }
        }
        return lists;
    }

    /**
     * 获取query对象
     *
     * @param includeFilter
     * @param includeOrder
     * @param includePage
     * @return Queryable
     */
    public Queryable copy(boolean includeFilter, boolean includeOrder, boolean includePage) {
        // Each criterion is copied through its own copy(), and the order entries are re-added into
        // the new query's own map, so the two queries do not share sort state; searchAfter is not
        // carried over.
        Queryable query = Queryable.newInstance();
        if (includeFilter) {
            for (Map.Entry<String, FilterCriterion> entry : filterCriteria.entrySet()) {
                query.addFilter(entry.getValue().copy());
            }
        }
        if (includeOrder) {
            query.setOrder(this.getOrder());
        }
        if (includePage) {
            query.setSize(this.getSize());
            query.setNumber(this.getNumber());
        }
        if (converted) {
            query.markConverted();
        }
        return query;
    }

    /**
     * 拷贝到query
     *
     * @param query
     * @param includeFilter
     * @param includeOrder
     * @param includePage
     */
    private void copyTo(Queryable query, boolean includeFilter, boolean includeOrder, boolean includePage) {
        // Works like copy but writes into an existing target, so the filters are added to the
        // target's own filters rather than replacing them, while order and page are overwritten.
        if (includeFilter) {
            for (Map.Entry<String, FilterCriterion> entry : filterCriteria.entrySet()) {
                query.addFilter(entry.getValue().copy());
            }
        }
        if (includeOrder) {
            // 目标可能与当前对象共用排序集合, 先复制再设置
            query.setOrder(new LinkedHashMap<>(this.getOrder()));
        }
        if (includePage) {
            query.setSize(this.getSize());
            query.setNumber(this.getNumber());
        }
        if (converted) {
            query.markConverted();
        }
    }

    @Override
    public Queryable clone() throws CloneNotSupportedException {
        // Builds a new query through newInstance and copyTo instead of Object.clone, carrying
        // filters, order, page, the converted flag and the same searchAfter list reference.
        Queryable query = Queryable.newInstance();
        query.setSearchAfter(this.searchAfter);
        copyTo(query, true, true, true);
        return query;
    }

    @Override
    public String toString() {
        // Calls getFilter, so printing also rebuilds the internal filter map from the criteria.
        return String.format("filter:%s, size:%s, number:%s, order:%s, searchAfter:%s",
                getFilter(), getSize(), getNumber(), getOrder(), getSearchAfter());
    }

    @Override
    public int hashCode() {
        // Based on toString, so queries that are equal under equals hash alike, and the hash
        // changes whenever the filter, order, page or searchAfter changes.
        return this.toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Queryable) {
            // Compares text forms, so the converted flag is ignored, values compare by their
            // printed form, and the same filters added in a different order compare as unequal.
            return this.toString().equals(obj.toString());
        } else {
            return false;
        }
    }

}
