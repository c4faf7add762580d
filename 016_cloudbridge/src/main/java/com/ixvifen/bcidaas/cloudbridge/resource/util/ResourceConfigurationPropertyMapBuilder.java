/*
 * Builds an insertion-ordered map of named configuration properties, either starting empty or
 * seeded from an attribute value map, and returns a copy from build. Properties are added under a
 * name first, and addValue can only extend a name that is already present.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

public class ResourceConfigurationPropertyMapBuilder {

    private Map<String, ResourceConfigurationProperty> map;

    /**
     * Assigns the empty map that every other method writes to; from also creates its builder
     * through this method.
     */
    public static ResourceConfigurationPropertyMapBuilder newInstance() {
        ResourceConfigurationPropertyMapBuilder builder = new ResourceConfigurationPropertyMapBuilder();
        builder.map = new LinkedHashMap<String, ResourceConfigurationProperty>();
        return builder;
    }

    /**
     * A null input yields an empty builder. Each entry becomes a property built from only the
     * attribute's type and values, in the input map's iteration order.
     */
    public static ResourceConfigurationPropertyMapBuilder from(Map<String, ResourceAttributeValue> attributeValueMap) {
        ResourceConfigurationPropertyMapBuilder builder = newInstance();
        if (attributeValueMap != null) {
            for (Iterator<Map.Entry<String, ResourceAttributeValue>> it = attributeValueMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, ResourceAttributeValue> entry = it.next();
                ResourceConfigurationProperty property = new ResourceConfigurationProperty(entry.getValue().getType(), entry.getValue().getValues());
                builder.map.put(entry.getKey(), property);
            }
        }
        return builder;
    }

    public ResourceConfigurationPropertyMapBuilder add(@NonNull String name, @NonNull ResourceConfigurationProperty property) {
        this.map.put(name, property);
        return this;
    }

    public ResourceConfigurationPropertyMapBuilder add(@NonNull String name, @NonNull EnumResourceValueType type) {
        this.map.put(name, new ResourceConfigurationProperty(type));
        return this;
    }

    /**
     * Adds the values one at a time through addValue. A null varargs array leaves the property
     * with no values, the same as the two-argument add.
     */
    public ResourceConfigurationPropertyMapBuilder add(@NonNull String name, @NonNull EnumResourceValueType type, String... values) {
        ResourceConfigurationProperty property = new ResourceConfigurationProperty(type);
        if (values != null) {
            for (String value : values) {
                property.addValue(value);
            }
        }
        this.map.put(name, property);
        return this;
    }

    /**
     * Throws IllegalArgumentException for a name not yet added, instead of creating an entry.
     */
    public ResourceConfigurationPropertyMapBuilder addValue(String name, String value) {
        if (!this.map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name" + ", name=" + name);
        }
        map.get(name).addValue(value);
        return this;
    }

    /**
     * Returns a copy of the map, but the property objects are shared with the builder, so calling
     * addValue after build changes a property in the returned map too.
     */
    public Map<String, ResourceConfigurationProperty> build() {
        return new LinkedHashMap(this.map);
    }

}
