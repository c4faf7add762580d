/*
 * Accumulates named IdentityAttributeValue entries through chained add calls and returns an
 * ordered map of them. An entry must first be created with one of the add overloads; addValue and
 * addValues can then extend it, and they throw if it is missing. The static fastjson
 * SerializeConfig is filled once, at class load, with date and time patterns.
 */
package com.ixvifen.bcidaas.common.api.identity.util;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.ixvifen.bcidaas.common.api.identity.object.IdentityAttributeValue;
import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityValueType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

public class IdentityAttributeValueMapBuilder {

    private static final String JSON_DATE_PATTERN = "yyyy-MM-dd";
    private static final String JSON_TIME_PATTERN = "HH:mm:ss";
    private static final String JSON_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String JSON_TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Patterns are registered per class, so java.sql.Date, Timestamp and Time each get their own
     * instead of the java.util.Date one. For example, a Timestamp renders as yyyy-MM-dd
     * HH:mm:ss.SSS.
     */
    private static SerializeConfig jsonSerializeConfig = new SerializeConfig();

    static {
        jsonSerializeConfig.put(java.util.Date.class, new SimpleDateFormatSerializer(JSON_DATETIME_PATTERN));
        jsonSerializeConfig.put(java.sql.Timestamp.class, new SimpleDateFormatSerializer(JSON_TIMESTAMP_PATTERN));
        jsonSerializeConfig.put(java.sql.Date.class, new SimpleDateFormatSerializer(JSON_DATE_PATTERN));
        jsonSerializeConfig.put(java.sql.Time.class, new SimpleDateFormatSerializer(JSON_TIME_PATTERN));
    }

    /**
     * Keeps insertion order. Re-adding an existing name replaces its value but keeps the name's
     * original position.
     */
    private Map<String, IdentityAttributeValue> map = new LinkedHashMap<>();

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private IdentityAttributeValueMapBuilder() {

    }

    public static IdentityAttributeValueMapBuilder newInstance() {
        return new IdentityAttributeValueMapBuilder();
    }

    public IdentityAttributeValueMapBuilder add(@NonNull String name, @NonNull IdentityAttributeValue attributeValue) {
        map.put(name, attributeValue);
        return this;
    }

    /**
     * Builds a new IdentityAttributeValue from the type, the flags and the values, and replaces
     * any entry already under this name.
     */
    public IdentityAttributeValueMapBuilder add(@NonNull String name, @NonNull IdentityValueType type, boolean multiValued, boolean required, String... values) {
        map.put(name, new IdentityAttributeValue(type, multiValued, required, values));
        return this;
    }

    public IdentityAttributeValueMapBuilder add(@NonNull String name, @NonNull IdentityValueType type, boolean multiValued, boolean required, List<String> values) {
        map.put(name, new IdentityAttributeValue(type, multiValued, required, values));
        return this;
    }

    /**
     * The name must already exist. For example, addValues("x", "a") before any add("x", ...)
     * throws IllegalArgumentException.
     */
    public IdentityAttributeValueMapBuilder addValues(String name, String... values) {
        if (!map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name, name=" + name);
        }
        map.get(name).addValues(values);
        return this;
    }

    public IdentityAttributeValueMapBuilder addValue(String name, String value) {
        if (!map.containsKey(name)) {
            throw new IllegalArgumentException("Invalid name, name=" + name);
        }
        map.get(name).addValue(value);
        return this;
    }

    /**
     * Returns a shallow copy. Later adds on the builder don't change the returned map's keys, but
     * its IdentityAttributeValue objects are the same ones the builder holds.
     */
    public Map<String, IdentityAttributeValue> build() {
        return new LinkedHashMap<>(map);
    }


}
