/*
 * Keeps search and paging options for a connector operation in one insertion-ordered map keyed by
 * the string constants. The typed setters store a value only when it is meaningful and otherwise
 * remove the key, and they return this so calls can be chained. The typed readers take a remove
 * flag: false peeks at the entry, true takes it out. They convert the stored value through lenient
 * parse helpers that yield null, not an exception, for empty or unparsable values. Raw entries can
 * also be written through getOptions or setOption, so the readers accept strings, collections and
 * arrays as well as the typed values.
 */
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

import lombok.ToString;

@ToString
public class ResourceOperationOptions implements Serializable {
    public static final String PAGE_SIZE = "PAGE_SIZE";
    public static final String PAGE_OFFSET = "PAGE_OFFSET";
    public static final String ATTRIBUTES_GET = "ATTRIBUTES_GET";
    public static final String SORT_KEYS = "SORT_KEYS";
    public static final String RUN_AS_USER = "RUN_AS_USER";
    public static final String RUN_WITH_PASSWORD = "RUN_WITH_PASSWORD";

    /**
     * These four keys have no typed setter or reader here, so they are only reachable through
     * setOption or the map. The value of OP_PAGED_RESULTS_COOKIE lacks the OP_ prefix of its name.
     */
    public static final String CUSTOM_PRAM = "CUSTOM_PRAM";
    public static final String APP_ID = "APP_ID";
    public static final String ALL_ATTRIBUTES = "ALL_ATTRIBUTES";
    public static final String OP_PAGED_RESULTS_COOKIE = "PAGED_RESULTS_COOKIE";

    private final Map<String, Object> options;

    public ResourceOperationOptions() {
        this.options = new LinkedHashMap<>();
    }

    /**
     * Returns the live map, so a caller's put skips the checks done by the typed setters.
     */
    public Map<String, Object> getOptions() {
        return options;
    }

    /**
     * Copies the entries rather than keeping the argument; null just empties the options.
     */
    public void setOptions(Map<String, Object> options) {
        this.options.clear();
        if (options != null) {
            this.options.putAll(options);
        }
    }

    public ResourceOperationOptions setOption(String name, Object value) {
        options.put(name, value);
        return this;
    }

    /**
     * Zero or a negative size removes the option. For example, setPageSize(0) leaves no PAGE_SIZE,
     * while setPageSize(50) stores 50.
     */
    public ResourceOperationOptions setPageSize(int pageSize) {
        if (pageSize > 0) {
            options.put(PAGE_SIZE, pageSize);
        } else {
            options.remove(PAGE_SIZE);
        }
        return this;
    }

    /**
     * Unlike page size, an offset of 0 is kept; only a negative offset removes the key.
     */
    public ResourceOperationOptions setPageOffset(int pageOffset) {
        if (pageOffset >= 0) {
            options.put(PAGE_OFFSET, pageOffset);
        } else {
            options.remove(PAGE_OFFSET);
        }
        return this;
    }

    /**
     * A null or zero-length array removes the key. Any other array is stored as the same array
     * object.
     */
    public ResourceOperationOptions setAttributesGet(String[] attributesGet) {
        if (attributesGet != null && attributesGet.length > 0) {
            options.put(ATTRIBUTES_GET, attributesGet);
        } else {
            options.remove(ATTRIBUTES_GET);
        }
        return this;
    }

    public ResourceOperationOptions setSortKeys(Map<String, ORDER> sortKeys) {
        if (sortKeys != null && !sortKeys.isEmpty()) {
            options.put(SORT_KEYS, sortKeys);
        } else {
            options.remove(SORT_KEYS);
        }
        return this;
    }

    /**
     * Creates the sort map on first use. If setSortKeys stored a caller's map, this put writes
     * into that same map. A non-Map value already under SORT_KEYS makes the cast throw
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public ResourceOperationOptions addSortKeys(String attributeName, ORDER order) {
        if (!options.containsKey(SORT_KEYS)) {
            options.put(SORT_KEYS, new LinkedHashMap<String, Object>());
        }
        ((Map<String, Object>) options.get(SORT_KEYS)).put(attributeName, order);
        return this;
    }

    public ResourceOperationOptions setRunAsUser(String runAsUser) {
        if (runAsUser != null && !runAsUser.isEmpty()) {
            options.put(RUN_AS_USER, runAsUser);
        } else {
            options.remove(RUN_AS_USER);
        }
        return this;
    }

    public ResourceOperationOptions setRunWithPassword(String runWithPassword) {
        if (runWithPassword != null && !runWithPassword.isEmpty()) {
            options.put(RUN_WITH_PASSWORD, runWithPassword);
        } else {
            options.remove(RUN_WITH_PASSWORD);
        }
        return this;
    }

    /**
     * With remove true the entry is taken out, so a second call returns null. An unparsable stored
     * value such as "abc" also gives null.
     */
    public Integer pageSize(boolean remove) {
        return parseInteger(remove ? options.remove(PAGE_SIZE) : options.get(PAGE_SIZE));
    }

    public Integer pageOffset(boolean remove) {
        return parseInteger(remove ? options.remove(PAGE_OFFSET) : options.get(PAGE_OFFSET));
    }
    /**
     * A LinkedHashSet drops duplicates but keeps first-seen order, so {"a","b","a"} gives [a, b].
     * Missing, empty or all-empty input gives null, not an empty set.
     */
    public Set<String> attributesGet(boolean remove) {
        String[] array = parseStringArray(remove ? options.remove(ATTRIBUTES_GET) : options.get(ATTRIBUTES_GET));
        return array != null ? new LinkedHashSet<>(Arrays.asList(array)) : null;
    }

    /**
     * Null and empty-string values are skipped. Each remaining value goes through toString, then
     * ORDER.valueOf, which is case-sensitive: ASC or "ASC" maps to ASC, but "asc" throws
     * IllegalArgumentException. For example, {name=ASC, uid=""} gives {name=ASC}. When nothing is
     * left, the result is null.
     */
    public Map<String, ORDER> sortKeys(boolean remove) {
        Map<String, ORDER> map = new LinkedHashMap<>();
        Map<String, Object> sMap = parseMap(remove ? options.remove(SORT_KEYS) : options.get(SORT_KEYS));
        if (sMap != null) {
            for (Map.Entry<String, Object> entry : sMap.entrySet()) {
                if (entry.getValue() != null && !"".equals(entry.getValue())) {
                    String sOrder = parseString(entry.getValue());
                    ORDER order = ORDER.valueOf(sOrder);
                    map.put(entry.getKey(), order);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    public String runAsUser(boolean remove) {
        return parseString(remove ? options.remove(RUN_AS_USER) : options.get(RUN_AS_USER));
    }

    public String runWithPassword(boolean remove) {
        return parseString(remove ? options.remove(RUN_WITH_PASSWORD) : options.get(RUN_WITH_PASSWORD));
    }

    /**
     * Null or "" gives null. Any other value is parsed from its toString, so Integer 100 becomes
     * "100" and then 100. A parse failure is swallowed and also gives null.
     */
    private Integer parseInteger(Object obj) {
        Integer result = null;
        if (obj != null && !"".equals(obj)) {
            try {
                result = Integer.parseInt(obj.toString());
            } catch (Exception e) {
                // Ignore
            }
        }
        return result;
    }

    /**
     * Boolean.parseBoolean is TRUE only for "true" in any letter case. Any other non-empty value
     * gives FALSE, and null or "" gives null.
     */
    private Boolean parseBoolean(Object obj) {
        Boolean result = null;
        if (obj != null && !"".equals(obj)) {
            try {
                result = Boolean.parseBoolean(obj.toString());
            } catch (Exception e) {
                // Ignore
            }
        }
        return result;
    }

    /**
     * Only null and the empty string give null; any other object yields its toString.
     */
    private String parseString(Object obj) {
        String result = null;
        if (obj != null && !"".equals(obj)) {
            try {
                result = obj.toString();
            } catch (Exception e) {
                // Ignore
            }
        }
        return result;
    }

    /**
     * Accepts a Collection or an object array and runs each element through parseString, so null
     * and "" elements are dropped. For example, ["a", "", null] gives ["a"]. Any other input type,
     * or input whose elements are all dropped, gives null.
     */
    private String[] parseStringArray(Object obj) {
        List<String> list = null;
        if (obj != null && !"".equals(obj)) {
            List<String> _set = new ArrayList<>();
            if (obj instanceof Collection) {
                for (Object o : (Collection<?>) obj) {
                    String s = parseString(o);
                    if (s != null) {
                        _set.add(s);
                    }
                }
            } else if (obj.getClass().isArray()) {
                for (Object o : (Object[]) obj) {
                    String s = parseString(o);
                    if (s != null) {
                        _set.add(s);
                    }
                }
            }
            if (!_set.isEmpty()) {
                list = _set;
            }
        }
        return list != null ? list.toArray(new String[0]) : null;
    }

    /**
     * A non-empty value that is not a Map gives an empty map, not null. Keys go through
     * parseString, so null and "" keys are dropped. Values are copied unchanged.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> parseMap(Object obj) {
        Map<String, Object> map = null;
        if (obj != null && !"".equals(obj)) {
            map = new LinkedHashMap<>();
            if (obj instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                    String key = parseString(entry.getKey());
                    if (key != null) {
                        map.put(key, entry.getValue());
                    }
                }
            }
        }
        return map;
    }

    /**
     * sortKeys parses stored strings against these constant names with valueOf.
     */
    public enum ORDER {
        ASC, DESC,
    }
}
