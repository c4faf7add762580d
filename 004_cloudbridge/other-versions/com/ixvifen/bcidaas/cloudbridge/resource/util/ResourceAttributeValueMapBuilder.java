/*
 * Collects named resource attribute values into an insertion-ordered map through chained calls,
 * starting from newInstance and ending with build. Each name first needs an entry, made by either
 * add overload, before addValue or addValues can extend it. Entries are held in one builder-owned
 * map until build hands out a copy.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * 用于构建资源数据建模属性值
 */
public class ResourceAttributeValueMapBuilder {

    /**
     * LinkedHashMap keeps names in the order they were first added, and build preserves that
     * order.
     */
    private Map<String, ResourceAttributeValue> map = new LinkedHashMap<>();
    private ResourceAttributeValueMapBuilder() {

    }

    public static ResourceAttributeValueMapBuilder newInstance() {
        ResourceAttributeValueMapBuilder builder = new ResourceAttributeValueMapBuilder();
        return builder;
    }

    public ResourceAttributeValueMapBuilder add(@NonNull String name, @NonNull ResourceAttributeValue attributeValue) {
        map.put(name, attributeValue);
        return this;
    }

    public ResourceAttributeValueMapBuilder add(@NonNull String name, @NonNull EnumResourceValueType type, boolean multiValued, String ... values) {
        map.put(name, new ResourceAttributeValue(type, multiValued, values));
        return this;
    }

    /**
     * Values can only be appended to a name already added, otherwise IllegalArgumentException is
     * thrown.
     */
    public ResourceAttributeValueMapBuilder addValues(String name, String ... values) {
        if(! map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name, name=" + name);
        }
        this.map.get(name).addValues(values);
        return this;
    }

    public ResourceAttributeValueMapBuilder addValue(String name, String value) {
        if(! map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name, name=" + name);
        }
        this.map.get(name).addValue(value);
        return this;
    }

    /**
     * Only the map is copied: the ResourceAttributeValue objects are shared, so addValue after
     * build also changes values seen through the built map.
     */
    public Map<String, ResourceAttributeValue> build() {
        return new LinkedHashMap<>(this.map);
    }
}
