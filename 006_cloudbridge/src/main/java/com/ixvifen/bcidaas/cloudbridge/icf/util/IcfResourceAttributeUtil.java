/*
 * Converts between the connector framework's attribute objects and this bridge's resource
 * attribute types, using one fixed table that ties Java classes to EnumResourceValueType codes.
 * The two lookup maps are built once in the static block and are read-only afterwards. Schema
 * conversions use them to choose the value type and copy the flag sets across. Value conversions
 * format each framework value to a string, or parse each string back, through ResourceValueUtil
 * with the Icf filters. The last helper flattens a value map into plain string lists.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceAttributeFlag;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueUtil;
import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeBuilder;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.AttributeInfoBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class IcfResourceAttributeUtil {

    /**
     * 支持的属性类型map
     */
    public static final Map<Class<?>, EnumResourceValueType> SUPPORTED_VALUE_TYPE_MAPPING;

    /**
     * 支持的属性类型反向map
     */
    public static final Map<EnumResourceValueType, Class<?>> SUPPORTED_VALUE_TYPE_REVERSE_MAPPING;

    static {
        // A LinkedHashMap keeps insertion order, which the reverse-map loop below relies on: every
        // boxed class is put before its primitive twin.
        Map<Class<?>, EnumResourceValueType> mapping = new LinkedHashMap<>();
        mapping.put(String.class, EnumResourceValueType.STRING);
        mapping.put(GuardedString.class, EnumResourceValueType.GUARDED_STRING);
        mapping.put(GuardedByteArray.class, EnumResourceValueType.GUARDED_BYTEARRAY);
        mapping.put(Boolean.class, EnumResourceValueType.BOOLEAN);
        // Both the boxed and the primitive class map to the same code, so fromClass accepts
        // boolean.class and Boolean.class alike.
        mapping.put(Boolean.TYPE, EnumResourceValueType.BOOLEAN);
        mapping.put(Integer.class, EnumResourceValueType.INTEGER);
        mapping.put(Integer.TYPE, EnumResourceValueType.INTEGER);
        mapping.put(Long.class, EnumResourceValueType.LONG);
        mapping.put(Long.TYPE, EnumResourceValueType.LONG);
        mapping.put(Character.class, EnumResourceValueType.CHAR);
        mapping.put(Character.TYPE, EnumResourceValueType.CHAR);
        mapping.put(Double.class, EnumResourceValueType.DOUBLE);
        mapping.put(Double.TYPE, EnumResourceValueType.DOUBLE);
        mapping.put(Float.class, EnumResourceValueType.FLOAT);
        mapping.put(Float.TYPE, EnumResourceValueType.FLOAT);
        mapping.put(Byte.class, EnumResourceValueType.BYTE);
        mapping.put(Byte.TYPE, EnumResourceValueType.BYTE);
        mapping.put(byte[].class, EnumResourceValueType.BYTEARRAY);
        mapping.put(BigInteger.class, EnumResourceValueType.BIG_INTEGER);
        mapping.put(BigDecimal.class, EnumResourceValueType.BIG_DECIMAL);
        // Only the Map interface itself is a key; fromClass folds any Map implementation onto it
        // before the lookup.
        mapping.put(Map.class, EnumResourceValueType.MAP);
        mapping.put(ZonedDateTime.class, EnumResourceValueType.ZONED_DATETIME);
        // java.sql.Date and Timestamp extend java.util.Date, but the lookup is by exact class, so
        // each of the three keeps its own code.
        mapping.put(Date.class, EnumResourceValueType.DATE);
        mapping.put(Timestamp.class, EnumResourceValueType.TIMESTAMP);
        mapping.put(java.util.Date.class, EnumResourceValueType.DATETIME);
        mapping.put(URI.class, EnumResourceValueType.URI);
        mapping.put(File.class, EnumResourceValueType.FILE);
        SUPPORTED_VALUE_TYPE_MAPPING = Collections.unmodifiableMap(mapping);

        Map<EnumResourceValueType, Class<?>> reverseMapping = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, EnumResourceValueType> entry : mapping.entrySet()) {
            // Example: BOOLEAN is first stored with Boolean.class; when boolean.class comes later
            // the key already exists and the class is primitive, so it is skipped. The reverse map
            // therefore holds BOOLEAN -> Boolean.class.
            if (reverseMapping.containsKey(entry.getValue()) && entry.getKey().isPrimitive()) {
                // 原始类型仅在没有其他类型的情况下才使用
                continue;
            }
            reverseMapping.put(entry.getValue(), entry.getKey());
        }
        SUPPORTED_VALUE_TYPE_REVERSE_MAPPING = Collections.unmodifiableMap(reverseMapping);
    }

    /**
     * Value type from class.
     */
    public static EnumResourceValueType fromClass(Class<?> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("'clazz' must be not null.");
        }
        // Example: a HashMap or LinkedHashMap class is replaced by Map.class here, so it resolves
        // to MAP.
        if (Map.class.isAssignableFrom(clazz)) {
            clazz = Map.class;
        }
        // Every other class must match a key exactly, so a subclass of a listed class, or a List
        // type, is rejected.
        if (!SUPPORTED_VALUE_TYPE_MAPPING.containsKey(clazz)) {
            throw new IllegalArgumentException("'clazz' cannot be supported, clazz=" + clazz.getName());
        }
        return SUPPORTED_VALUE_TYPE_MAPPING.get(clazz);
    }

    /**
     * Class from value type.
     */
    public static Class<?> toClass(EnumResourceValueType type) {
        if (type == null) {
            throw new IllegalArgumentException("'type' must be not null.");
        }
        // Returns null for a code that has no entry in the reverse map.
        return SUPPORTED_VALUE_TYPE_REVERSE_MAPPING.get(type);
    }

    /**
     * Convert attribute info to resource attribute.
     */
    public static ResourceAttribute fromAttributeInfo(AttributeInfo attributeInfo) {
        if (attributeInfo == null) {
            throw new IllegalArgumentException("'attributeInfo' must be not null.");
        }
        Class<?> clazz = attributeInfo.getType();
        // An unsupported attribute type makes fromClass throw, which aborts the whole conversion.
        EnumResourceValueType type = fromClass(clazz);
        ResourceAttribute resourceAttribute = new ResourceAttribute(type);
        resourceAttribute.setLabel(attributeInfo.getLabel());
        resourceAttribute.setDescription(attributeInfo.getDescription());
        // When flags is null, required, multiValued and flags stay as the ResourceAttribute
        // constructor left them.
        if (attributeInfo.getFlags() != null) {
            resourceAttribute.setRequired(attributeInfo.getFlags().contains(AttributeInfo.Flags.REQUIRED));
            resourceAttribute.setMultiValued(attributeInfo.getFlags().contains(AttributeInfo.Flags.MULTIVALUED));
            // Only the four NOT_* framework flags are copied, in this fixed order; REQUIRED and
            // MULTIVALUED go to their own booleans above, and any other flag is dropped.
            List<EnumResourceAttributeFlag> flags = new ArrayList<>();
            if (attributeInfo.getFlags().contains(AttributeInfo.Flags.NOT_CREATABLE)) {
                flags.add(EnumResourceAttributeFlag.NOT_CREATABLE);
            }
            if (attributeInfo.getFlags().contains(AttributeInfo.Flags.NOT_UPDATEABLE)) {
                flags.add(EnumResourceAttributeFlag.NOT_UPDATEABLE);
            }
            if (attributeInfo.getFlags().contains(AttributeInfo.Flags.NOT_READABLE)) {
                flags.add(EnumResourceAttributeFlag.NOT_READABLE);
            }
            if (attributeInfo.getFlags().contains(AttributeInfo.Flags.NOT_RETURNED_BY_DEFAULT)) {
                flags.add(EnumResourceAttributeFlag.NOT_RETURNED_BY_DEFAULT);
            }
            resourceAttribute.setFlags(flags);
        }
        return resourceAttribute;
    }

    /**
     * Convert resource attribute to attribute info.
     */
    public static AttributeInfo toAttributeInfo(String attributeName, ResourceAttribute resourceAttribute) {
        if (attributeName == null || attributeName.isEmpty()) {
            throw new IllegalArgumentException("'attributeName' must be not null.");
        }
        if (resourceAttribute == null) {
            throw new IllegalArgumentException("'resourceAttribute' must be not null.");
        }
        if (resourceAttribute.getType() == null) {
            throw new IllegalArgumentException("'resourceAttribute.type' must be not null.");
        }
        // The reverse map returns boxed classes, so an attribute first read with int.class comes
        // back as Integer.class.
        Class<?> clazz = toClass(resourceAttribute.getType());
        AttributeInfoBuilder attributeInfoBuilder = new AttributeInfoBuilder(attributeName, clazz);
        attributeInfoBuilder.setRequired(resourceAttribute.isRequired());
        attributeInfoBuilder.setMultiValued(resourceAttribute.isMultiValued());
        if (resourceAttribute.getFlags() != null) {
            // Flags can only switch a capability off; a capability with no flag keeps the
            // builder's default, and unrecognised or null elements match no branch.
            for (EnumResourceAttributeFlag flag : resourceAttribute.getFlags()) {
                if (EnumResourceAttributeFlag.NOT_CREATABLE.equals(flag)) {
                    attributeInfoBuilder.setCreateable(false);
                } else if (EnumResourceAttributeFlag.NOT_UPDATEABLE.equals(flag)) {
                    attributeInfoBuilder.setUpdateable(false);
                } else if (EnumResourceAttributeFlag.NOT_READABLE.equals(flag)) {
                    attributeInfoBuilder.setReadable(false);
                } else if (EnumResourceAttributeFlag.NOT_RETURNED_BY_DEFAULT.equals(flag)) {
                    attributeInfoBuilder.setReturnedByDefault(false);
                }
            }
        }
        return attributeInfoBuilder.build();
    }

    /**
     * Convert attribute to resource attribute value.
     */
    public static ResourceAttributeValue fromAttribute(Attribute attribute, EnumResourceValueType type, boolean multiValued) {
        if (attribute == null) {
            throw new IllegalArgumentException("'attribute' must be not null.");
        }
        if (type == null) {
            throw new IllegalArgumentException("'type' must be not null.");
        }
        List<String> values = new ArrayList<>();
        List<Object> _values = attribute.getValue();
        // A null or empty framework value list yields a value with an empty string array.
        if (_values == null || _values.isEmpty()) {
        } else {
            // Single-valued attributes take only the first element: [a, b] gives ["a"], and a null
            // first element gives an empty array even if later elements are set.
            if (!multiValued) {
                Object _value = _values.get(0);
                if (_value != null) {
                    String value = ResourceValueUtil.format(_value, type, IcfResourceValueFormatFilter.INSTANCE);
                    values.add(value);
                }
            } else {
                for (Object _value : _values) {
                    // Null elements are dropped, so [a, null, b] gives ["a", "b"] and the
                    // positions shift.
                    if (_value == null) {
                        continue;
                    }
                    String value = ResourceValueUtil.format(_value, type, IcfResourceValueFormatFilter.INSTANCE);
                    values.add(value);
                }
            }
        }
        ResourceAttributeValue resourceAttributeValue = new ResourceAttributeValue(type, multiValued, values.toArray(new String[0]));
        return resourceAttributeValue;
    }

    /**
     * Convert resource attribute value to attribute.
     */
    public static Attribute toAttribute(String attributeName, ResourceAttributeValue resourceAttributeValue) {
        if (attributeName == null || attributeName.isEmpty()) {
            throw new IllegalArgumentException("'attributeName' must be not blank.");
        }
        if (resourceAttributeValue == null) {
            throw new IllegalArgumentException("'resourceAttributeValue' must be not null.");
        }
        EnumResourceValueType type = resourceAttributeValue.getType();
        List<Object> values = new ArrayList<>();
        List<String> _values = resourceAttributeValue.getValues();
        // A null list is replaced by an empty one, so AttributeBuilder always receives a non-null
        // list.
        if (_values == null || _values.isEmpty()) {
            values.addAll(_values == null ? Collections.<String>emptyList() : _values);
        } else {
            for (String _value : _values) {
                // Each string is parsed according to the value's type; anything parse throws is
                // not caught here.
                Object value = ResourceValueUtil.parse(_value, type, IcfResourceValueParseFilter.INSTANCE);
                values.add(value);
            }
        }
        return AttributeBuilder.build(attributeName, values);
    }

    /**
     * Build attribute value map.
     */
    public static Map<String, List<String>> toMap(Map<String, ResourceAttributeValue> attributeValueMap) {
        // Returns null, not an empty map, when the input is null or empty.
        Map<String, List<String>> data = null;
        if (attributeValueMap == null || attributeValueMap.isEmpty()) {
        } else {
            data = new LinkedHashMap<>();
            for (Map.Entry<String, ResourceAttributeValue> entry : attributeValueMap.entrySet()) {
                // Each entry value must be non-null because getValues is called on it; the result
                // keeps the input's key order.
                data.put(entry.getKey(), entry.getValue().getValues());
            }
        }
        return data;
    }
}
