/*
 * Describes each attribute value kind by three fixed facts: the class its value is held as, the
 * set of source classes accepted for it, and whether it is confidential. Lombok's @Getter exposes
 * getTargetClass(), getSupportedOriginClasses() and isConfidential(). Every accepted set is
 * wrapped unmodifiable when the constant is built, so it cannot change at runtime, and each target
 * class is itself a member of its own accepted set.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Timestamp;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

/**
 * EnumResourceValueType
 *
 */
@Getter
public enum EnumResourceValueType {
    /**
     * Only GUARDED_STRING and GUARDED_BYTEARRAY are flagged confidential, and their target and
     * accepted classes are the same as those of STRING and BYTEARRAY.
     */
    GUARDED_STRING(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            String.class, char[].class, Character[].class
    ))), true),
    GUARDED_BYTEARRAY(byte[].class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            byte[].class, Byte[].class, String.class
    ))), true),
    STRING(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            String.class, char[].class, Character[].class
    ))), false),
    /**
     * BOOLEAN also accepts Integer and int alongside Boolean and String.
     */
    BOOLEAN(Boolean.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Boolean.class, boolean.class, String.class, Integer.class, int.class
    ))), false),
    /**
     * INTEGER accepts no Long or long, while LONG does accept Integer and int.
     */
    INTEGER(Integer.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Integer.class, int.class, String.class
    ))), false),
    LONG(Long.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Long.class, long.class, Integer.class, int.class, String.class
    ))), false),
    /**
     * FLOAT and DOUBLE each accept Long, Integer and String but not each other's class. Only
     * BIG_DECIMAL lists Double among the other numeric kinds.
     */
    FLOAT(Float.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Float.class, float.class, Long.class, long.class, Integer.class, int.class, String.class
    ))), false),
    DOUBLE(Double.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Double.class, double.class, Long.class, long.class, Integer.class, int.class, String.class
    ))), false),
    BIG_INTEGER(BigInteger.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            BigInteger.class, Long.class, long.class, Integer.class, int.class, String.class
    ))), false),
    BIG_DECIMAL(BigDecimal.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            BigDecimal.class, Long.class, long.class, Integer.class, int.class, Double.class, double.class, String.class
    ))), false),
    /**
     * CHAR, BYTE and MAP are the only kinds whose accepted set leaves out String.class.
     */
    CHAR(Character.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Character.class, char.class
    ))), false),
    BYTE(Byte.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            byte.class, Byte.class
    ))), false),
    BYTEARRAY(byte[].class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            byte[].class, Byte[].class, String.class
    ))), false),
    /**
     * The unqualified Date is java.util.Date, so DATETIME holds a java.util.Date, while DATE holds
     * java.sql.Date and accepts java.util.Date as a source.
     */
    DATETIME(Date.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Date.class, Timestamp.class, String.class
    ))), false),
    DATE(java.sql.Date.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            java.sql.Date.class, Date.class, String.class
    ))), false),
    TIMESTAMP(Timestamp.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Timestamp.class, Date.class, String.class
    ))), false),
    ZONED_DATETIME(ZonedDateTime.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            ZonedDateTime.class, Date.class, Timestamp.class, String.class
    ))), false),
    /**
     * FILE and URI hold their values as String but accept File, or java.net.URI and URL, as
     * sources.
     */
    FILE(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            File.class, String.class
    ))), false),
    URI(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            java.net.URI.class, URL.class, String.class
    ))), false),
    /**
     * The set holds exact Class objects, so it contains only these three map classes;
     * TreeMap.class, for example, is not a member.
     */
    MAP(Map.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Map.class, LinkedHashMap.class, HashMap.class
    ))), false);

    /**
     * All three fields are assigned only in the constructor and have no setters, so each
     * constant's values are fixed.
     */
    private Class<?> targetClass;
    private Set<Class<?>> supportedOriginClasses;
    private boolean confidential;

    EnumResourceValueType(final Class<?> targetClass,
                          final Set<Class<?>> supportedOriginClasses,
                          final boolean confidential) {
        this.targetClass = targetClass;
        this.supportedOriginClasses = supportedOriginClasses;
        this.confidential = confidential;
    }
}
