/*
 * Collects named attribute values into an insertion-ordered map through chained calls, then
 * returns a copy from build. A name must be added with add before addValue or addValues can extend
 * its values.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

public class ResourceAttributeValueMapBuilder {

    /**
     * LinkedHashMap keeps the order in which names were first added; adding a name again replaces
     * its value but keeps its position.
     */
    private Map<String, ResourceAttributeValue> map = new LinkedHashMap<String, ResourceAttributeValue>();

    private ResourceAttributeValueMapBuilder() {
    }

    public static ResourceAttributeValueMapBuilder newInstance() {
        return new ResourceAttributeValueMapBuilder();
    }

    public ResourceAttributeValueMapBuilder add(@NonNull String name, @NonNull ResourceAttributeValue attributeValue) {
        this.map.put(name, attributeValue);
        return this;
    }

    public ResourceAttributeValueMapBuilder add(@NonNull String name, @NonNull EnumResourceValueType type, boolean multiValued, String... values) {
        this.map.put(name, new ResourceAttributeValue(type, multiValued, values));
        return this;
    }

    /**
     * Throws IllegalArgumentException for a name that was never added, instead of creating a new
     * entry.
     */
    public ResourceAttributeValueMapBuilder addValues(String name, String... values) {
        if (!this.map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name" + ", name=" + name);
        }
        map.get(name).addValues(values);
        return this;
    }

    public ResourceAttributeValueMapBuilder addValue(String name, String value) {
        if (!this.map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name" + ", name=" + name);
        }
        map.get(name).addValue(value);
        return this;
    }

    /**
     * Copies the map, so later builder calls cannot add or replace entries in a returned map; the
     * value objects themselves are shared.
     */
    public Map<String, ResourceAttributeValue> build() {
        return new LinkedHashMap(this.map);
    }
}
