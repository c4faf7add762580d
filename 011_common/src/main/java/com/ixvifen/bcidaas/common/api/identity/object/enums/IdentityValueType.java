/*
 * Catalogs the value types an identity attribute can hold. Each constant fixes a target Java
 * class, a set of classes a supplied value may have, and a confidentiality flag. The enums in
 * EnumIdentityAttributeMapper attach one of these constants to each attribute, and the parse and
 * format filter interfaces receive one alongside the value they handle. Every set includes its own
 * target class. The sets are built once per constant as unmodifiable, insertion-ordered sets.
 */
package com.ixvifen.bcidaas.common.api.identity.object.enums;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public enum IdentityValueType {

    /**
     * Only the two GUARDED constants pass true for confidential. BYTEARRAY has exactly the same
     * classes as GUARDED_BYTEARRAY but passes false.
     */
    GUARDED_STRING(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(String.class, char[].class, Character[].class))), true),

    GUARDED_BYTEARRAY(byte[].class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(byte[].class, Byte[].class, String.class))), true),

    /**
     * Unlike GUARDED_STRING, STRING also lists Integer and int, but it lists no Long or
     * floating-point types.
     */
    STRING(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(String.class, char[].class, Character[].class, Integer.class, int.class))), false),

    /**
     * Besides its own boolean forms, BOOLEAN lists String, Integer and int as supported origins.
     */
    BOOLEAN(Boolean.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(Boolean.class, boolean.class, String.class, Integer.class, int.class))), false),

    INTEGER(Integer.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(Integer.class, int.class, String.class))), false),

    LONG(Long.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(Long.class, long.class, Integer.class, int.class, String.class))), false),

    FLOAT(Float.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(Float.class, float.class, Long.class, long.class, Integer.class, int.class, String.class))), false),

    DOUBLE(Double.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(Double.class, double.class, Long.class, long.class, Integer.class, int.class, String.class))), false),

    BIG_INTEGER(BigInteger.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(BigInteger.class, Long.class, long.class, Integer.class, int.class, String.class))), false),

    /**
     * BIG_DECIMAL is the only type other than DOUBLE that lists Double and double. FLOAT and
     * DOUBLE each accept Long and Integer but not each other.
     */
    BIG_DECIMAL(BigDecimal.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(BigDecimal.class, Long.class, long.class, Integer.class, int.class, Double.class, double.class, String.class))), false),

    /**
     * CHAR and BYTE list no String origin, unlike every other scalar type here.
     */
    CHAR(Character.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(Character.class, char.class))), false),

    BYTE(Byte.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(byte.class, Byte.class))), false),

    BYTEARRAY(byte[].class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(byte[].class, Byte[].class, String.class))), false),

    /**
     * DATETIME targets java.util.Date, while DATE and TIMESTAMP target their java.sql types. Each
     * of the three also accepts the other Date type it lists, plus String.
     */
    DATETIME(java.util.Date.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(java.util.Date.class, java.sql.Timestamp.class, String.class))), false),

    DATE(java.sql.Date.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(java.sql.Date.class, java.util.Date.class, String.class))), false),

    TIMESTAMP(java.sql.Timestamp.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(java.sql.Timestamp.class, java.util.Date.class, String.class))), false),

    ZONED_DATETIME(java.time.ZonedDateTime.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(java.time.ZonedDateTime.class, java.util.Date.class, java.sql.Timestamp.class, String.class))), false),

    /**
     * Both reference types target String, and String is their only origin class.
     */
    APP_USR(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(String.class))), false),

    APP_ORG(String.class, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(String.class))), false);

    private Class<?> targetClass;
    /**
     * This is a shared, unmodifiable set. Every getSupportedOriginClasses call returns the same
     * instance, and any attempt to change it throws UnsupportedOperationException.
     */
    private Set<Class<?>> supportedOriginClasses;
    private boolean confidential;

    IdentityValueType(Class<?> targetClass, Set<Class<?>> supportedOriginClasses, boolean confidential) {
        this.targetClass = targetClass;
        this.supportedOriginClasses = supportedOriginClasses;
        this.confidential = confidential;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Set<Class<?>> getSupportedOriginClasses() {
        return supportedOriginClasses;
    }

    public boolean isConfidential() {
        return confidential;
    }
}
