/*
 * Models one query filter condition (a property, an operator, a value and an optional ignore-case
 * flag) plus nested lists of criteria combined by OR and AND. Instances come from the static
 * newInstance factories, and all of them end in verify, which checks the combination and rewrites
 * the value in place. The two-argument factory parses keys such as ":name_like" into property,
 * operator and ignore-case, and key() builds the same form back. The setters change fields without
 * running verify again. copy and clone rebuild the nested criteria recursively.
 */
package com.ixvifen.bcidaas.common.query;

import com.ixvifen.bcidaas.common.query.exception.QueryableException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidFilterOperatorException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidFilterPropertyException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidFilterValueException;
import com.ixvifen.bcidaas.common.query.exception.QueryableUnsupportedFilterIgnoreCaseException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterCriterion implements Cloneable {

    /**
     * Prefix on a key that requests case-insensitive matching, e.g. ":name_like".
     */
    public static final String IGNORE_CASE = ":";

    /**
     * Joins property and operator name in a key; the last occurrence is used, so "user_name_eq"
     * splits into "user_name" and "eq".
     */
    public static final String SEPARATOR = "_";

    public static final String OR = "' or '";

    // 字段名
    private String property = "NULL";
    // 操作类型
    private FilterOperator operator = FilterOperator.isNull;
    // 查询值
    private Object value = null;
    // 是否忽略大小写
    private Boolean ignoreCase = null;
    // 或组合条件
    private List<FilterCriterion> ors = new ArrayList<>();
    // 与组合条件
    private List<FilterCriterion> ands = new ArrayList<>();

    /**
     * Builds a criterion from a key that may encode the operator and ignore-case. If value is
     * itself a FilterOperator, key becomes the property verbatim with that operator and no value.
     * Otherwise "age_gte" with 18 gives property "age" and operator gte, and ":name_like" gives
     * ignoreCase true and property "name". A key without a recognised operator suffix stays whole
     * and gets the custom operator.
     */
    public static FilterCriterion newInstance(final String key, final Object value) {
        if (value instanceof FilterOperator) {
            return newInstance(key, (FilterOperator) value, null);
        }

        String property = key;
        FilterOperator operator = null;
        Boolean ignoreCase = null;

        if (key != null && !key.isEmpty() && key.contains(SEPARATOR)) {
            int i = key.lastIndexOf(SEPARATOR);
            // i > 0 keeps the property part non-empty, so a key such as "_eq" is not split.
            if (i > 0) {
                String op = key.substring(i + 1);
                // Operator names are matched exactly and case-sensitively, so "name_EQ" is not
                // split and ends up with the custom operator.
                if (op.length() > 0 && FilterOperator.match(op)) {
                    operator = FilterOperator.valueOf(op);
                    property = key.substring(0, i);
                }
            }
            // The ':' prefix is examined only inside this branch, which requires a separator in
            // the key; ":name" alone keeps its colon in the property.
            if (!key.isEmpty() && key.startsWith(FilterCriterion.IGNORE_CASE)) {
                ignoreCase = true;
                // Drops the leading ':' whether or not an operator suffix was removed above.
                property = property.substring(1);
            }
        }
        if (operator == null) {
            operator = FilterOperator.custom;
        }

        return newInstance(property, operator, value, ignoreCase);
    }

    public static FilterCriterion newInstance(final String property, final FilterOperator operator) {
        return newInstance(property, operator, null, null);
    }

    public static FilterCriterion newInstance(final String property, final FilterOperator operator, final Object value) {
        return newInstance(property, operator, value, null);
    }

    /**
     * Every factory funnels through here, so each instance it returns has passed verify, which may
     * also have replaced value and ignoreCase.
     */
    public static FilterCriterion newInstance(final String property, final FilterOperator operator, Object value, final Boolean ignoreCase) {
        return verify(new FilterCriterion(property, operator, value, ignoreCase));
    }

    private FilterCriterion() {
    }

    private FilterCriterion(String property, FilterOperator operator, Object value, Boolean ignoreCase) {
        super();
        this.property = property;
        this.operator = operator;
        this.value = value;
        this.ignoreCase = ignoreCase;
    }

    public String getProperty() {
        return property;
    }

    /**
     * Setters reject an empty property or a null operator, but they do not re-run verify, so value
     * and ignoreCase are not rechecked against a new operator.
     */
    public FilterCriterion setProperty(String property) {
        if (property == null || property.isEmpty()) {
            throw new QueryableInvalidFilterPropertyException(property, operator, value, ignoreCase, new RuntimeException("property must be not null."));
        }
        this.property = property;
        return this;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public FilterCriterion setOperator(FilterOperator operator) {
        if (operator == null) {
            throw new QueryableInvalidFilterOperatorException(property, null, value, ignoreCase, new RuntimeException("operator must be not null."));
        }
        this.operator = operator;
        return this;
    }

    /**
     * Returns a new ArrayList for a collection value and a list over an object array. After verify
     * both kinds are stored as a HashSet, so callers usually get its elements in set iteration
     * order. Other values are returned as stored.
     */
    public Object getValue() {
        if (value != null) {
            if (Collection.class.isAssignableFrom(value.getClass())) {
                return new ArrayList<>((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                return Arrays.asList((Object[]) value);
            }
        }
        return value;
    }

    public FilterCriterion setValue(Object value) {
        this.value = value;
        return this;
    }

    public Boolean getIgnoreCase() {
        return ignoreCase;
    }

    public FilterCriterion setIgnoreCase(Boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
        return this;
    }

    /**
     * Returns the live list, so changes to it alter this criterion; it is null after setOrs(null).
     */
    public List<FilterCriterion> getOrs() {
        return ors;
    }

    public FilterCriterion setOrs(List<FilterCriterion> ors) {
        this.ors = ors;
        return this;
    }

    public List<FilterCriterion> getAnds() {
        return ands;
    }

    public FilterCriterion setAnds(List<FilterCriterion> ands) {
        this.ands = ands;
        return this;
    }

    /**
     * Recreates the list if setOrs(null) cleared it. The criterion passed here is not verified,
     * while the overloads below build theirs through newInstance and so verify it.
     */
    public FilterCriterion addOr(FilterCriterion or) {
        if (ors == null) {
            ors = new ArrayList<FilterCriterion>();
        }
        ors.add(or);
        return this;
    }

    public FilterCriterion addOr(final String key, final Object value) {
        return addOr(newInstance(key, value));
    }

    public FilterCriterion addOr(final String property, final FilterOperator operator) {
        return addOr(newInstance(property, operator));
    }

    public FilterCriterion addOr(final String property, final FilterOperator operator, final Object value) {
        return addOr(newInstance(property, operator, value));
    }

    public FilterCriterion addOr(final String property, final FilterOperator operator, Object value, final Boolean ignoreCase) {
        return addOr(newInstance(property, operator, value, ignoreCase));
    }

    /**
     * Same null handling as addOr, applied to the AND list.
     */
    public FilterCriterion addAnd(FilterCriterion and) {
        if (ands == null) {
            ands = new ArrayList<FilterCriterion>();
        }
        ands.add(and);
        return this;
    }

    public FilterCriterion addAnd(final String key, final Object value) {
        return addAnd(newInstance(key, value));
    }

    public FilterCriterion addAnd(final String property, final FilterOperator operator) {
        return addAnd(newInstance(property, operator));
    }

    public FilterCriterion addAnd(final String property, final FilterOperator operator, final Object value) {
        return addAnd(newInstance(property, operator, value));
    }

    public FilterCriterion addAnd(final String property, final FilterOperator operator, Object value, final Boolean ignoreCase) {
        return addAnd(newInstance(property, operator, value, ignoreCase));
    }

    public boolean hasOrs() {
        return getOrs() != null && !getOrs().isEmpty();
    }

    public boolean hasAnds() {
        return getAnds() != null && !getAnds().isEmpty();
    }

    /**
     * Builds the form that newInstance(key, value) parses: a like filter on "name" with ignoreCase
     * true yields ":name_like". False or null ignoreCase adds no prefix.
     */
    public String key() {
        return (ignoreCase != null && ignoreCase ? IGNORE_CASE : "") + property + SEPARATOR + operator;
    }

    public String toOperatorStr() {
        if (operator != null) {
            return operator.getSymbol();
        }
        return "";
    }

    /**
     * Of the symbols defined in FilterOperator, only those of isNull and isNotNull ("is null", "is
     * not null") start with "is".
     */
    public boolean unaryFilter() {
        String operatorStr = getOperator().getSymbol();
        return operatorStr.startsWith("is");
    }

    /**
     * A filter counts as custom when its property starts with "_" or contains ".", or its operator
     * is custom; e.g. property "user.name" with eq is custom.
     */
    public boolean customFilter() {
        return getProperty().startsWith("_") || getProperty().contains(".") || FilterOperator.custom.equals(getOperator());
    }

    /**
     * Wraps the checked CloneNotSupportedException from clone in the unchecked QueryableException.
     */
    public FilterCriterion copy() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new QueryableException("Clone is not supported", e);
        }
    }

    @Override
    public String toString() {
        return String.format("property:%s, operator:%s, value:%s, ignoreCase:%s, ors:%s, ands:%s", property, operator, value, ignoreCase, ors, ands);
    }

    /**
     * Nested ors and ands are cloned recursively, but value is shared with the original. A non-null
     * ors or ands list, even an empty one, is replaced by a new list. A null list stays null.
     */
    @Override
    public FilterCriterion clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy shares the ors and ands lists until
        // they are replaced below. The setters reassign the same values, and setProperty or
        // setOperator throw if the property is empty or the operator null.
        FilterCriterion newFilterCriterion = (FilterCriterion) super.clone();
        newFilterCriterion.setProperty(property);
        newFilterCriterion.setOperator(operator);
        newFilterCriterion.setValue(value);
        newFilterCriterion.setIgnoreCase(ignoreCase);
        if (ors != null) {
            List<FilterCriterion> newOrs = new ArrayList<>();
            for (FilterCriterion or : ors) {
                FilterCriterion newOr = or.clone();
                newOrs.add(newOr);
            }
            newFilterCriterion.setOrs(newOrs);
        }
        if (ands != null) {
            List<FilterCriterion> newAnds = new ArrayList<>();
            for (FilterCriterion and : ands) {
                FilterCriterion newAnd = and.clone();
                newAnds.add(newAnd);
            }
            newFilterCriterion.setAnds(newAnds);
        }
        return newFilterCriterion;
    }

    /**
     * Checks and normalizes filter in place and returns the same object; null input returns null.
     * Property and operator are checked first so the later branches can rely on a non-null
     * operator. The null and "" value check runs before the in/notIn handling, which calls
     * value.getClass().
     */
    public static FilterCriterion verify(FilterCriterion filter) {
        if (filter == null) {
            return null;
        }
        if (filter.property == null || filter.property.isEmpty()) {
            throw new QueryableInvalidFilterPropertyException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("property must be not null."));
        } else if (filter.operator == null) {
            throw new QueryableInvalidFilterOperatorException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("operator must be not null."));
        }
        // For isNull and isNotNull the value must be null or "", and "" is normalized to null.
        // Every other operator, custom included, needs a value that is neither null nor "".
        if (filter.operator == FilterOperator.isNull || filter.operator == FilterOperator.isNotNull) {
            if (filter.value != null && !"".equals(filter.value)) {
                throw new QueryableInvalidFilterValueException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("value must be null when operator is '" + FilterOperator.isNull + "' or '" + FilterOperator.isNotNull + "'."));
            } else {
                filter.value = null;
            }
        } else {
            if (filter.value == null || "".equals(filter.value)) {
                throw new QueryableInvalidFilterValueException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("value must be not empty when operator is not '" + FilterOperator.isNull + "' or '" + FilterOperator.isNotNull + "'."));
            }
        }
        // ignoreCase true is accepted only for like and notLike; for other operators a false flag
        // is also normalized to null.
        if (filter.operator != FilterOperator.like && filter.operator != FilterOperator.notLike) {
            if (filter.ignoreCase != null && filter.ignoreCase) {
                throw new QueryableUnsupportedFilterIgnoreCaseException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("Unsupported ignoreCase when operator is not '" + FilterOperator.like + "' or '" + FilterOperator.notLike + "'."));
            }
            filter.ignoreCase = null;
        }
        // For in and notIn an empty collection or array is rejected. A String is split on commas,
        // e.g. "a,b,a" becomes the array ["a","b","a"]. Any other type is rejected.
        if (filter.operator == FilterOperator.in || filter.operator == FilterOperator.notIn) {
            if (Collection.class.isAssignableFrom(filter.value.getClass())) {
                if (((Collection<?>) filter.value).isEmpty()) {
                    throw new QueryableInvalidFilterValueException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("value must be not empty when operator is '" + FilterOperator.in + "' or '" + FilterOperator.notIn + "'."));
                }
            } else if (filter.value.getClass().isArray()) {
                if (Array.getLength(filter.value) == 0) {
                    throw new QueryableInvalidFilterValueException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("value must be not empty when operator is '" + FilterOperator.in + "' or '" + FilterOperator.notIn + "'."));
                }
            } else if (String.class.isAssignableFrom(filter.value.getClass())) {
                filter.value = ((String) filter.value).split(",");
            } else {
                throw new QueryableInvalidFilterValueException(filter.property, filter.operator, filter.value, filter.ignoreCase, new RuntimeException("value must be collection or array when operator is '" + FilterOperator.in + "' or '" + FilterOperator.notIn + "'."));
            }
        }
        // For any operator, a collection or array value is replaced by a HashSet of its elements.
        // Duplicates are dropped and order is lost, so "a,b,a" from an in filter ends as {a, b}.
        // Array.get also reads primitive arrays, boxing each element.
        if (filter.value != null && (Collection.class.isAssignableFrom(filter.value.getClass()) || filter.value.getClass().isArray())) {
            Set<Object> set = new HashSet<>();
            if (Collection.class.isAssignableFrom(filter.value.getClass())) {
                set.addAll((Collection<?>) filter.value);
            } else if (filter.value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(filter.value); i++) {
                    set.add(Array.get(filter.value, i));
                }
            }
            filter.value = set;
        }

        return filter;
    }

}
