/*
 * Holds a resource schema in four insertion-ordered maps: attribute definitions per object class,
 * operation option definitions by name, the attribute names each API allows per object class, and
 * the option names each API allows. Every bulk setter clears its map and feeds the entries back
 * through the matching add method. Each add method rejects blank or null input with
 * IllegalArgumentException, creates nested maps and sets lazily, and returns this so calls can be
 * chained. The add methods never check that a name registered for an API exists among the
 * attribute or option definitions.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * ResourceSchema
 *
 */
@Getter
@ToString
@EqualsAndHashCode
public class ResourceSchema implements Serializable {
    /**
     * 对象属性定义
     * map<objectClass, map<attributeName, attribute>>
     */
    private final Map<String, Map<String, ResourceAttribute>> objectAttributeMap;
    /**
     * 操作选项定义
     * map<optionName, option>
     */
    private final Map<String, ResourceOperationOption> operationOptionMap;
    /**
     * 接口支持的属性
     * map<objectClass, map<api, attribute[]>>
     */
    private final Map<String, Map<EnumResourceApi, Set<String>>> apiObjectAttributeMap;
    /**
     * 接口支持的操作选项
     * map<api, optionName[]>
     */
    private final Map<EnumResourceApi, Set<String>> apiOperationOptionMap;

    /**
     * All four maps are LinkedHashMaps, so iteration and toString follow first-insertion order;
     * the fields are final, so setters refill them instead of replacing them.
     */
    public ResourceSchema() {
        this.objectAttributeMap = new LinkedHashMap<>();
        this.operationOptionMap = new LinkedHashMap<>();
        this.apiObjectAttributeMap = new LinkedHashMap<>();
        this.apiOperationOptionMap = new LinkedHashMap<>();
    }

    /**
     * Returns the live map, not a copy: a caller's put or remove changes this schema directly and
     * skips the checks in addObjectAttribute.
     */
    public Map<String, Map<String, ResourceAttribute>> getObjectAttributeMap() {
        return this.objectAttributeMap;
    }

    public void setObjectAttributeMap(final Map<String, Map<String, ResourceAttribute>> objectAttributeMap) {
        // Clearing first makes the setter a full replace, so a null argument leaves the map empty
        // rather than unchanged.
        this.objectAttributeMap.clear();

        if (objectAttributeMap != null) {
            for (final Entry<String, Map<String, ResourceAttribute>> entry : objectAttributeMap.entrySet()) {
                // Each class goes through addObjectAttributeMap, so a class with a null or empty
                // attribute map throws, while classes copied before it stay in place.
                this.addObjectAttributeMap(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Merges rather than replaces: attributes already registered for the class are kept, and a
     * name present in both is overwritten by the new ResourceAttribute.
     */
    public ResourceSchema addObjectAttributeMap(final String objectClass,
                                                final Map<String, ResourceAttribute> attributeMap) {
        if (objectClass == null || objectClass.isEmpty()) {
            throw new IllegalArgumentException("'objectClass' must be not blank.");
        }
        // An empty map is rejected even though it would add nothing, so through the add methods a
        // class enters objectAttributeMap only with at least one attribute.
        if (attributeMap == null || attributeMap.isEmpty()) {
            throw new IllegalArgumentException("'attributeMap' must be not empty.");
        }

        for (Entry<String, ResourceAttribute> entry : attributeMap.entrySet()) {
            this.addObjectAttribute(objectClass, entry.getKey(), entry.getValue());
        }

        return this;
    }

    public ResourceSchema addObjectAttribute(final String objectClass,
                                             final String attributeName,
                                             final ResourceAttribute attribute) {
        if (objectClass == null || objectClass.isEmpty()) {
            throw new IllegalArgumentException("'objectClass' must be not blank.");
        }
        if (attributeName == null || attributeName.isEmpty()) {
            throw new IllegalArgumentException("'attributeName' must be not blank.");
        }
        if (attribute == null) {
            throw new IllegalArgumentException("'attribute' must be not null.");
        }

        // Creates the per-class map on first use; adding ("user", "name") then ("user", "mail")
        // gives {user={name=…, mail=…}} in that order.
        if (!this.objectAttributeMap.containsKey(objectClass)) {
            this.objectAttributeMap.put(objectClass, new LinkedHashMap<>());
        }
        // A repeated attributeName replaces the earlier definition but keeps its original position
        // in the LinkedHashMap.
        this.objectAttributeMap.get(objectClass).put(attributeName, attribute);
        return this;
    }

    public Map<String, ResourceOperationOption> getOperationOptionMap() {
        return operationOptionMap;
    }

    /**
     * Same clear-then-add pattern; an entry with a null option or null option type throws after
     * the earlier entries were copied.
     */
    public void setOperationOptionMap(Map<String, ResourceOperationOption> operationOptionMap) {
        this.operationOptionMap.clear();

        if (operationOptionMap != null) {
            for (final Entry<String, ResourceOperationOption> entry : operationOptionMap.entrySet()) {
                this.addOperationOption(entry.getKey(), entry.getValue());
            }
        }
    }

    public ResourceSchema addOperationOption(final String optionName,
                                             final ResourceOperationOption operationOption) {
        if (optionName == null || optionName.isEmpty()) {
            throw new IllegalArgumentException("'optionName' must be not blank.");
        }
        if (operationOption == null) {
            throw new IllegalArgumentException("'operationOption' must be not null.");
        }
        // Every option stored through this method therefore has a non-null getType(); an option
        // with the same name replaces the earlier one.
        if (operationOption.getType() == null) {
            throw new IllegalArgumentException("'objectClass.type' must be not null.");
        }

        this.operationOptionMap.put(optionName, operationOption);
        return this;
    }

    public Map<String, Map<EnumResourceApi, Set<String>>> getApiObjectAttributeMap() {
        return apiObjectAttributeMap;
    }

    public void setApiObjectAttributeMap(final Map<String, Map<EnumResourceApi, Set<String>>> apiObjectAttributeMap) {
        this.apiObjectAttributeMap.clear();

        if (apiObjectAttributeMap != null) {
            for (final Entry<String, Map<EnumResourceApi, Set<String>>> entry : apiObjectAttributeMap.entrySet()) {
                // Delegates per class, so an empty per-API map for any class throws instead of
                // being skipped.
                this.addApiObjectAttributeMap(entry.getKey(), entry.getValue());
            }
        }
    }

    public ResourceSchema addApiObjectAttributeMap(final String objectClass,
                                                   final Map<EnumResourceApi, Set<String>> objectAttributeNameMap) {
        if (objectClass == null || objectClass.isEmpty()) {
            throw new IllegalArgumentException("'objectClass' must be not blank.");
        }
        if (objectAttributeNameMap == null || objectAttributeNameMap.isEmpty()) {
            throw new IllegalArgumentException("'objectAttributeNameMap' must be not empty.");
        }

        for (Entry<EnumResourceApi, Set<String>> entry : objectAttributeNameMap.entrySet()) {
            this.addApiObjectAttributeNames(objectClass, entry.getKey(), entry.getValue());
        }

        return this;
    }

    /**
     * Names are added to a set, so duplicates collapse: adding {"a","b"} and then {"b","c"} leaves
     * [a, b, c].
     */
    public ResourceSchema addApiObjectAttributeNames(final String objectClass,
                                                     final EnumResourceApi api,
                                                     final Set<String> attributeNames) {
        if (objectClass == null || objectClass.isEmpty()) {
            throw new IllegalArgumentException("'objectClass' must be not blank.");
        }
        if (api == null) {
            throw new IllegalArgumentException("'api' must be not null.");
        }
        if (attributeNames == null || attributeNames.isEmpty()) {
            throw new IllegalArgumentException("'attributes' must be not empty.");
        }

        for (final String attributeName : attributeNames) {
            this.addApiObjectAttributeName(objectClass, api, attributeName);
        }
        return this;
    }

    public ResourceSchema addApiObjectAttributeName(final String objectTypeName,
                                                    final EnumResourceApi api,
                                                    final String attributeName) {
        if (objectTypeName == null || objectTypeName.isEmpty()) {
            throw new IllegalArgumentException("'objectTypeName' must be not blank.");
        }
        if (api == null) {
            throw new IllegalArgumentException("'api' must be not null.");
        }
        if (attributeName == null || attributeName.isEmpty()) {
            throw new IllegalArgumentException("'attributeName' must be not blank.");
        }

        // Builds two levels lazily, first the class map and then the API's set; a first call
        // ("user", GET, "name") produces {user={GET=[name]}}.
        if (!this.apiObjectAttributeMap.containsKey(objectTypeName)) {
            this.apiObjectAttributeMap.put(objectTypeName, new LinkedHashMap<>());
        }
        if (!this.apiObjectAttributeMap.get(objectTypeName).containsKey(api)) {
            this.apiObjectAttributeMap.get(objectTypeName).put(api, new LinkedHashSet<>());
        }
        this.apiObjectAttributeMap.get(objectTypeName).get(api).add(attributeName);
        return this;
    }

    public Map<EnumResourceApi, Set<String>> getApiOperationOptionMap() {
        return this.apiOperationOptionMap;
    }

    public void setApiOperationOptionMap(final Map<EnumResourceApi, Set<String>> apiOperationOptionMap) {
        this.apiOperationOptionMap.clear();

        if (apiOperationOptionMap != null) {
            for (final Entry<EnumResourceApi, Set<String>> entry : apiOperationOptionMap.entrySet()) {
                // Unlike setApiObjectAttributeMap, null or empty option sets are skipped without
                // error, so that API key is absent from the result.
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    for (final String optionName : entry.getValue()) {
                        // A null API key throws only when its set holds at least one name, because
                        // the null check happens in addApiOperationOption.
                        this.addApiOperationOption(entry.getKey(), optionName);
                    }
                }
            }
        }
    }

    public ResourceSchema addApiOperationOption(final EnumResourceApi api,
                                                final String optionName) {
        if (api == null) {
            throw new IllegalArgumentException("'api' must be not null.");
        }
        if (optionName == null || optionName.isEmpty()) {
            throw new IllegalArgumentException("'optionName' must be not blank.");
        }

        // Each API's set is created on its first option, and repeated option names collapse into
        // one entry.
        if (!this.apiOperationOptionMap.containsKey(api)) {
            this.apiOperationOptionMap.put(api, new LinkedHashSet<>());
        }
        this.apiOperationOptionMap.get(api).add(optionName);
        return this;
    }
}
