package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The resource operation options
 */
public class ResourceOperationOptions implements Serializable {

    /**
     * The operation option page size
     */
    public static final String PAGE_SIZE = "PAGE_SIZE";

    /**
     * The operation option page offset
     */
    public static final String PAGE_OFFSET = "PAGE_OFFSET";

    /**
     * The operation option attributes to get
     */
    public static final String ATTRIBUTES_GET = "ATTRIBUTES_GET";

    /**
     * The operation option sort keys
     */
    public static final String SORT_KEYS = "SORT_KEYS";

    /**
     * The operation option run as user
     */
    public static final String RUN_AS_USER = "RUN_AS_USER";

    /**
     * The operation option run with password
     */
    public static final String RUN_WITH_PASSWORD = "RUN_WITH_PASSWORD";

    /**
     * The operation option custom param
     */
    public static final String CUSTOM_PRAM = "CUSTOM_PRAM";

    /**
     * The operation option application id
     */
    public static final String APP_ID = "APP_ID";

    /**
     * The operation option get all attributes flag
     */
    public static final String ALL_ATTRIBUTES = "ALL_ATTRIBUTES";

    /**
     * The operation option paged results cookie
     */
    public static final String OP_PAGED_RESULTS_COOKIE = "PAGED_RESULTS_COOKIE";


    /**
     * The options map
     */
    private final Map<String, Object> options = new LinkedHashMap<>();



    public ResourceOperationOptions() {
    }

    /**
     * Get the options map
     * 
     * @return The options map
     */
    public Map<String, Object> getOptions() {
        // Returns the live map. Values put through it skip the typed setters' checks, and the
        // typed getters parse whatever type was stored.
        return options;
    }

    /**
     * Set the options map
     * 
     * @param options The options
     */
    public void setOptions(Map<String, Object> options) {
        this.options.clear();
        if(options != null) {
            this.options.putAll(options);
        }
    }

    /**
     * Set a option to the options map
     * 
     * @param name Option name
     * @param value Option value
     * @return This instance
     */
    public ResourceOperationOptions setOption(String name, Object value) {
        // Stores any value, null included, without checks. A null value keeps the key present, but
        // the getters then read it as absent.
        this.options.put(name, value);
        return this;
    }

    /**
     * Set the page size
     * 
     * @param pageSize The page size
     * @return This instance
     */
    public ResourceOperationOptions setPageSize(int pageSize) {
        // Zero or a negative size removes the option, so pageSize reads it back as null, not 0.
        if(pageSize > 0) {
            this.options.put(PAGE_SIZE, pageSize);
        }
        else {
            this.options.remove(PAGE_SIZE);
        }
        return this;
    }

    /**
     * Set the page offset
     * 
     * @param pageOffset The page offset
     * @return This instance
     */
    public ResourceOperationOptions setPageOffset(int pageOffset) {
        // Unlike page size, an offset of 0 is kept. Only negative values remove the option.
        if(pageOffset >= 0) {
            this.options.put(PAGE_OFFSET, pageOffset);
        }
        else {
            this.options.remove(PAGE_OFFSET);
        }
        return this;
    }

    /**
     * Set the attributes to get
     * 
     * @param attributesGet The attributes to get
     * @return This instance
     */
    public ResourceOperationOptions setAttributesGet(String[] attributesGet) {
        if(attributesGet != null && attributesGet.length > 0) {
            // Stores the array reference itself, so later changes to the caller's array show up in
            // the options.
            this.options.put(ATTRIBUTES_GET, attributesGet);
        }
        else {
            this.options.remove(ATTRIBUTES_GET);
        }
        return this;
    }

    /**
     * Set the sort keys
     * 
     * @param sortKeys The sort keys
     * @return This instance
     */
    public ResourceOperationOptions setSortKeys(Map<String, ORDER> sortKeys) {
        if(sortKeys != null && !sortKeys.isEmpty()) {
            this.options.put(SORT_KEYS, sortKeys);
        }
        else {
            this.options.remove(SORT_KEYS);
        }
        return this;
    }

    /**
     * Add the sort key
     * 
     * @param attributeName The attribute name
     * @param order The order
     * @return This instance
     */
    public ResourceOperationOptions addSortKeys(String attributeName, ORDER order) {
        // Reuses whatever map is already stored under SORT_KEYS. A map passed to setSortKeys is
        // modified in place here, so it must be mutable.
        if(!this.options.containsKey(SORT_KEYS)) {
            this.options.put(SORT_KEYS, new LinkedHashMap<String, ORDER>());
        }
        ((Map<String, ORDER>)this.options.get(SORT_KEYS)).put(attributeName, order);
        return this;
    }

    /**
     * Set run as user
     * 
     * @param runAsUser The run as user
     * @return This instance
     */
    public ResourceOperationOptions setRunAsUser(String runAsUser) {
        if(runAsUser != null && !runAsUser.isEmpty()) {
            this.options.put(RUN_AS_USER, runAsUser);
        }
        else {
            this.options.remove(RUN_AS_USER);
        }
        return this;
    }

    /**
     * Set run with password
     * 
     * @param runWithPassword The run with password
     * @return This instance
     */
    public ResourceOperationOptions setRunWithPassword(String runWithPassword) {
        if(runWithPassword != null && !runWithPassword.isEmpty()) {
            this.options.put(RUN_WITH_PASSWORD, runWithPassword);
        }
        else {
            this.options.remove(RUN_WITH_PASSWORD);
        }
        return this;
    }

    /**
     * Get the page size
     * 
     * @param remove True if we get and remove the value
     * @return The page size
     */
    public Integer pageSize(boolean remove) {
        // Accepts an Integer or a numeric string, e.g. "25" gives 25. Anything unparsable yields
        // null rather than throwing. With remove true the option is consumed.
        return parseInteger(remove ? this.options.remove(PAGE_SIZE) : this.options.get(PAGE_SIZE));
    }

    /**
     * Get the page offset
     * 
     * @param remove True if we get and remove the value
     * @return The page offset
     */
    public Integer pageOffset(boolean remove) {
        return parseInteger(remove ? this.options.remove(PAGE_OFFSET) : this.options.get(PAGE_OFFSET));
    }

    /**
     * Get the attributes to get
     * 
     * @param remove True if we get and remove the value
     * @return The attributes to get
     */
    public Set<String> attributesGet(boolean remove) {
        String[] array = parseStringArray(remove ? this.options.remove(ATTRIBUTES_GET) : this.options.get(ATTRIBUTES_GET));
        // Duplicates collapse in first-seen order, e.g. ["a","b","a"] gives {a, b}. A missing
        // option, an unsupported type or no usable elements gives null.
        return array != null ? new LinkedHashSet<String>(Arrays.asList(array)) : null;
    }

    /**
     * Get the sort keys
     * 
     * @param remove True if we get and remove the value
     * @return The sort keys
     */
    public Map<String, ORDER> sortKeys(boolean remove) {
        Map<String, ORDER> map = new LinkedHashMap<>();
        // A non-Map value under SORT_KEYS gives an empty map, so the method returns null.
        Map<String, Object> sMap = parseMap(remove ? this.options.remove(SORT_KEYS) : this.options.get(SORT_KEYS));
        if(sMap != null) {
            for(Map.Entry<String, Object> e : sMap.entrySet()) {
                // Null or "" orders are skipped. ORDER.valueOf needs the exact name "ASC" or
                // "DESC", so "asc" throws IllegalArgumentException out of this method.
                if(e.getValue() != null && !"".equals(e.getValue())) {
                    String sOrder = parseString(e.getValue());
                    ORDER order = ORDER.valueOf(sOrder);
                    map.put(e.getKey(), order);
                }
            }
        }
        // Returns null rather than an empty map when no usable sort key exists.
        return map.isEmpty() ? null : map;
    }

    /**
     * Get run as user
     * 
     * @param remove True if we get and remove the value
     * @return The run as user
     */
    public String runAsUser(boolean remove) {
        return parseString(remove ? this.options.remove(RUN_AS_USER) : this.options.get(RUN_AS_USER));
    }

    /**
     * Get the run with password
     * 
     * @param remove True if we get and remove the value
     * @return The run with password
     */
    public String runWithPassword(boolean remove) {
        return parseString(remove ? this.options.remove(RUN_WITH_PASSWORD) : this.options.get(RUN_WITH_PASSWORD));
    }


    private Integer parseInteger(Object obj) {
        Integer result = null;
        // "".equals only matches the String "". Parse failures are swallowed and give null.
        if(obj != null && !"".equals(obj)) {
            try {
                result = Integer.parseInt(obj.toString());
            } catch (Exception e) { }
        }
        return result;
    }

    private Boolean parseBoolean(Object obj) {
        Boolean result = null;
        if(obj != null && !"".equals(obj)) {
            try {
                // Boolean.parseBoolean does not throw. Any text other than "true", ignoring case,
                // yields false.
                result = Boolean.parseBoolean(obj.toString());
            } catch (Exception e) { }
        }
        return result;
    }

    private String parseString(Object obj) {
        String result = null;
        if(obj != null && !"".equals(obj)) {
            try {
                result = obj.toString();
            } catch (Exception e) { }
        }
        return result;
    }

    /**
     * Accepts a Collection or an object array; any other type yields null. Null and "" elements
     * are dropped, and an empty result yields null.
     */
    private String[] parseStringArray(Object obj) {
        List<String> list = null;
        if(obj != null && !"".equals(obj)) {
            List<String> _set = new ArrayList<>();
            if(obj instanceof Collection<?>) {
                for(Object o : (Collection<?>)obj) {
                    String s = parseString(o);
                    if(s != null) {
                        _set.add(s);
                    }
                }
            }
            else if(obj.getClass().isArray()) {
                for(Object o : (Object[])obj) {
                    String s = parseString(o);
                    if(s != null) {
                        _set.add(s);
                    }
                }
            }
            if(!_set.isEmpty()) {
                list = _set;
            }
        }
        return list != null ? list.toArray(new String[0]) : null;
    }

    private Map<String, Object> parseMap(Object obj) {
        Map<String, Object> map = null;
        if(obj != null && !"".equals(obj)) {
            map = new LinkedHashMap<>();
            // A non-null value that is not a Map gives an empty map, not null. Keys are converted
            // with toString, and null or "" keys are dropped.
            if(obj instanceof Map<?, ?>) {
                Map<?, ?> tmap = (Map<?, ?>) obj;
                for(Map.Entry<?, ?> e : tmap.entrySet()) {
                    String key = parseString(e.getKey());
                    if(key != null) {
                        map.put(key, e.getValue());
                    }
                }
            }
        }
        return map;
    }


    @Override
    public String toString() {
        return "ResourceOperationOptions(options=" + this.getOptions() + ")";
    }

    /**
     * The sort order
     */
    public enum ORDER {
        /**
         * The ascending order
         */
        ASC,

        /**
         * The descending order
         */
        DESC
    }
}
