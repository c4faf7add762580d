/*
 * Translates between connector-framework attributes and the resource model. A static table maps
 * Java value classes to EnumResourceValueType, and a reverse table maps each type back to one
 * class. fromClass and toClass read these tables, and the schema converters build on them to carry
 * over required, multi-valued and capability flags. The value converters turn attribute objects
 * into strings and back through ResourceValueUtil, using the ICF format and parse filters. toMap
 * flattens a name-to-value map into plain string lists.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeBuilder;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.AttributeInfoBuilder;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceAttributeFlag;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueUtil;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IcfResourceAttributeUtil {

    private static final Logger log = LoggerFactory.getLogger(IcfResourceAttributeUtil.class);

    /**
     * Lookups use exact classes, apart from the Map normalization in fromClass. Wrapper and
     * primitive classes share one enum value, and the map is unmodifiable after static init.
     */
    public static final Map<Class<?>, EnumResourceValueType> SUPPORTED_VALUE_TYPE_MAPPING;
    /**
     * Holds one class per enum value and is derived from the forward table below. Because it is
     * built in insertion order, the first class registered for a type wins.
     */
    public static final Map<EnumResourceValueType, Class<?>> SUPPORTED_VALUE_TYPE_REVERSE_MAPPING;

    static {

        // Insertion order matters: each wrapper must be put before its primitive so that the
        // reverse loop keeps the wrapper.
        final Map<Class<?>, EnumResourceValueType> mapping = new LinkedHashMap<>();

        mapping.put(String.class, EnumResourceValueType.STRING);
        mapping.put(GuardedString.class, EnumResourceValueType.GUARDED_STRING);
        mapping.put(GuardedByteArray.class, EnumResourceValueType.GUARDED_BYTEARRAY);

        mapping.put(Boolean.class, EnumResourceValueType.BOOLEAN);
        mapping.put(boolean.class, EnumResourceValueType.BOOLEAN);
        mapping.put(Integer.class, EnumResourceValueType.INTEGER);
        mapping.put(int.class, EnumResourceValueType.INTEGER);
        mapping.put(Long.class, EnumResourceValueType.LONG);
        mapping.put(long.class, EnumResourceValueType.LONG);
        mapping.put(Character.class, EnumResourceValueType.CHAR);
        mapping.put(char.class, EnumResourceValueType.CHAR);
        mapping.put(Double.class, EnumResourceValueType.DOUBLE);
        mapping.put(double.class, EnumResourceValueType.DOUBLE);
        mapping.put(Float.class, EnumResourceValueType.FLOAT);
        mapping.put(float.class, EnumResourceValueType.FLOAT);
        mapping.put(Byte.class, EnumResourceValueType.BYTE);
        mapping.put(byte.class, EnumResourceValueType.BYTE);

        mapping.put(byte[].class, EnumResourceValueType.BYTEARRAY);

        mapping.put(BigInteger.class, EnumResourceValueType.BIG_INTEGER);
        mapping.put(BigDecimal.class, EnumResourceValueType.BIG_DECIMAL);

        // Only the Map interface is a key; concrete map classes reach it through the
        // isAssignableFrom check in fromClass.
        mapping.put(Map.class, EnumResourceValueType.MAP);

        mapping.put(ZonedDateTime.class, EnumResourceValueType.ZONED_DATETIME);

        // java.sql.Date, Timestamp and java.util.Date are distinct keys, so a Timestamp maps to
        // TIMESTAMP and not to DATETIME.
        mapping.put(Date.class, EnumResourceValueType.DATE);
        mapping.put(Timestamp.class, EnumResourceValueType.TIMESTAMP);
        mapping.put(java.util.Date.class, EnumResourceValueType.DATETIME);

        mapping.put(URI.class, EnumResourceValueType.URI);
        mapping.put(File.class, EnumResourceValueType.FILE);

        SUPPORTED_VALUE_TYPE_MAPPING = Collections.unmodifiableMap(mapping);

        // primitive classes never replace their wrapper class in the reverse mapping
        final Map<EnumResourceValueType, Class<?>> reverseMapping = new LinkedHashMap<>();

        for (Map.Entry<Class<?>, EnumResourceValueType> entry : mapping.entrySet()) {
            // Example: Boolean.class is put first as BOOLEAN to Boolean.class; then boolean.class
            // finds BOOLEAN already present and is primitive, so it is skipped and
            // toClass(BOOLEAN) returns Boolean.class.
            if (reverseMapping.containsKey(entry.getValue()) && entry.getKey().isPrimitive()) {
                continue;
            }
            reverseMapping.put(entry.getValue(), entry.getKey());
        }

        SUPPORTED_VALUE_TYPE_REVERSE_MAPPING = Collections.unmodifiableMap(reverseMapping);

    }

    /**
     * Throws IllegalArgumentException for null or for any class without an exact entry once Map
     * subclasses are normalized.
     */
    public static EnumResourceValueType fromClass(Class<?> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("'clazz' must be not null.");
        }
        // Example: HashMap.class is assignable to Map, so it is looked up as Map.class and yields
        // MAP.
        if (Map.class.isAssignableFrom(clazz)) {
            clazz = Map.class;
        }
        if (!SUPPORTED_VALUE_TYPE_MAPPING.containsKey(clazz)) {
            throw new IllegalArgumentException("'clazz' cannot be supported, clazz=" + clazz.getName());
        }
        return SUPPORTED_VALUE_TYPE_MAPPING.get(clazz);
    }

    public static Class<?> toClass(EnumResourceValueType type) {
        if (type == null) {
            throw new IllegalArgumentException("'type' must be not null.");
        }
        // Returns null when the type has no entry in the reverse table, not an exception.
        return SUPPORTED_VALUE_TYPE_REVERSE_MAPPING.get(type);
    }

    /**
     * Fails through fromClass when the attribute's Java type is unsupported.
     */
    public static ResourceAttribute fromAttributeInfo(AttributeInfo attributeInfo) {
        if (attributeInfo == null) {
            throw new IllegalArgumentException("'attributeInfo' must be not null.");
        }
        final Class<?> clazz = attributeInfo.getType();
        final EnumResourceValueType type = IcfResourceAttributeUtil.fromClass(clazz);
        final ResourceAttribute resourceAttribute = new ResourceAttribute(type);
        resourceAttribute.setLabel(attributeInfo.getLabel());
        resourceAttribute.setDescription(attributeInfo.getDescription());
        // With null flags, required, multi-valued and the flag list are left as the new
        // ResourceAttribute holds them.
        if (attributeInfo.getFlags() != null) {
            resourceAttribute.setRequired(attributeInfo.getFlags().contains(AttributeInfo.Flags.REQUIRED));
            resourceAttribute.setMultiValued(attributeInfo.getFlags().contains(AttributeInfo.Flags.MULTIVALUED));
            // Flags are added in a fixed order: not creatable, not updateable, not readable, not
            // returned by default. Other framework flags are ignored.
            final List<EnumResourceAttributeFlag> flags = new ArrayList<>();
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
     * Reverses fromAttributeInfo: the class comes from the reverse table, so a primitive-typed
     * attribute comes back as its wrapper class.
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
        final Class<?> clazz = IcfResourceAttributeUtil.toClass(resourceAttribute.getType());
        final AttributeInfoBuilder attributeInfoBuilder = new AttributeInfoBuilder(attributeName, clazz);
        attributeInfoBuilder.setRequired(resourceAttribute.isRequired());
        attributeInfoBuilder.setMultiValued(resourceAttribute.isMultiValued());
        // Each flag only switches a capability off; any capability without a flag keeps the
        // builder's default.
        if (resourceAttribute.getFlags() != null) {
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
     * Formats framework values into strings by type. The result keeps the given type and
     * multiValued flag even when it holds no values.
     */
    public static ResourceAttributeValue fromAttribute(Attribute attribute, EnumResourceValueType type, boolean multiValued) {
        if (attribute == null) {
            throw new IllegalArgumentException("'attribute' must be not null.");
        }
        if (type == null) {
            throw new IllegalArgumentException("'type' must be not null.");
        }
        final List<String> values = new ArrayList<>();
        final List<Object> iValues = attribute.getValue();
        // A null or empty value list yields a ResourceAttributeValue with an empty array.
        if (iValues != null && !iValues.isEmpty()) {
            // In single-valued mode only the first element is considered. Example: values [null,
            // x] give no value at all when multiValued is false, but the formatted x when it is
            // true.
            if (!multiValued) {
                final Object iValue = iValues.get(0);
                if (iValue != null) {
                    final String value = ResourceValueUtil.format(iValue, type, IcfResourceValueFormatFilter.INSTANCE);
                    values.add(value);
                }
            } else {
                // Null elements are dropped, so the output can be shorter than the input list.
                for (Object iValue : iValues) {
                    if (iValue != null) {
                        final String value = ResourceValueUtil.format(iValue, type, IcfResourceValueFormatFilter.INSTANCE);
                        values.add(value);
                    }
                }
            }
        }
        return new ResourceAttributeValue(type, multiValued, values.toArray(new String[0]));
    }

    /**
     * Each string is parsed back to an object of the value's type, and null entries are passed to
     * parse rather than skipped.
     */
    public static Attribute toAttribute(String attributeName, ResourceAttributeValue resourceAttributeValue) {
        if (attributeName == null || attributeName.isEmpty()) {
            throw new IllegalArgumentException("'attributeName' must be not blank.");
        }
        if (resourceAttributeValue == null) {
            throw new IllegalArgumentException("'resourceAttributeValue' must be not null.");
        }
        final EnumResourceValueType type = resourceAttributeValue.getType();
        final List<Object> values = new ArrayList<>();
        final List<String> iValues = resourceAttributeValue.getValues();
        // A null or empty value list both lead to an attribute built from an empty list.
        if (iValues != null && !iValues.isEmpty()) {
            for (String iValue : iValues) {
                final Object value = ResourceValueUtil.parse(iValue, type, IcfResourceValueParseFilter.INSTANCE);
                values.add(value);
            }
        } else if (iValues != null) {
            values.addAll(iValues);
        }
        return AttributeBuilder.build(attributeName, values);
    }

    /**
     * Returns null rather than an empty map for null or empty input; otherwise entries keep the
     * input map's iteration order.
     */
    public static Map<String, List<String>> toMap(Map<String, ResourceAttributeValue> attributeValueMap) {
        Map<String, List<String>> data = null;
        if (attributeValueMap != null && !attributeValueMap.isEmpty()) {
            data = new LinkedHashMap<>();
            for (Map.Entry<String, ResourceAttributeValue> entry : attributeValueMap.entrySet()) {
                // Each value's string list is stored directly under the same attribute name.
                data.put(entry.getKey(), entry.getValue().getValues());
            }
        }
        return data;
    }

}
