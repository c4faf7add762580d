/*
 * Collects named connector configuration properties into an insertion-ordered map through chained
 * calls, ending with build. A builder starts either empty from newInstance or pre-filled by from,
 * which turns each attribute value into a property carrying only its type and values. After that,
 * the add overloads create or replace entries and addValue appends to an existing one.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * 用于构建资源连接器配置属性值
 */
public class ResourceConfigurationPropertyMapBuilder {

    /**
     * Set only in newInstance, so builders must be obtained through newInstance or from; the
     * implicit constructor leaves it null and every add call would then fail.
     */
    private Map<String, ResourceConfigurationProperty> map;

    public static ResourceConfigurationPropertyMapBuilder newInstance() {
        ResourceConfigurationPropertyMapBuilder builder = new ResourceConfigurationPropertyMapBuilder();
        builder.map = new LinkedHashMap<>();
        return builder;
    }

    /**
     * A null attribute map gives an empty builder. The multiValued flag of each attribute is not
     * carried over, and entry order follows the source map's iteration order.
     */
    public static ResourceConfigurationPropertyMapBuilder from(Map<String, ResourceAttributeValue> attributeValueMap) {
        ResourceConfigurationPropertyMapBuilder builder = ResourceConfigurationPropertyMapBuilder.newInstance();
        if(attributeValueMap != null) {
            for (Map.Entry<String, ResourceAttributeValue> entry : attributeValueMap.entrySet()) {
                ResourceConfigurationProperty property = new ResourceConfigurationProperty(entry.getValue().getType(), entry.getValue().getValues());
                builder.map.put(entry.getKey(), property);
            }
        }

        return builder;
    }

    public ResourceConfigurationPropertyMapBuilder add(@NonNull String name, @NonNull ResourceConfigurationProperty property) {
        map.put(name, property);
        return this;
    }

    /**
     * Creates a property with only a type; values can be appended later through addValue.
     */
    public ResourceConfigurationPropertyMapBuilder add(@NonNull String name, @NonNull EnumResourceValueType type) {
        map.put(name, new ResourceConfigurationProperty(type));
        return this;
    }

    /**
     * The property is built fully before being stored, so a null varargs array simply leaves it
     * with no values. A name already present is replaced, not merged.
     */
    public ResourceConfigurationPropertyMapBuilder add(@NonNull String name, @NonNull EnumResourceValueType type, String ... values) {
        ResourceConfigurationProperty property = new ResourceConfigurationProperty(type);
        if(values != null) {
            for (String value : values) {
                property.addValue(value);
            }
        }
        map.put(name, property);
        return this;
    }

    /**
     * The name must already have been added by an add overload or by from, otherwise
     * IllegalArgumentException is thrown.
     */
    public ResourceConfigurationPropertyMapBuilder addValue(String name, String value) {
        if(! map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name, name=" + name);
        }
        this.map.get(name).addValue(value);
        return this;
    }

    /**
     * Only the map is copied: the property objects are shared, so addValue after build also
     * changes them as seen through the built map.
     */
    public Map<String, ResourceConfigurationProperty> build() {
        return new LinkedHashMap<>(this.map);
    }
}
