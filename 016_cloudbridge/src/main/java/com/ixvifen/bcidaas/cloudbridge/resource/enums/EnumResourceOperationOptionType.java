/*
 * Maps each option value kind to the Java class that represents it, read through getType().
 * GUARDED_STRING, GUARDED_BYTEARRAY, SCRIPT, OBJECT_CLASS, UID, QUALIFIED_UID, SORT_KEY and MAP
 * all report String.class, so getType() cannot tell these kinds apart. A lookup by class is
 * therefore not unique, and callers that need the distinction must keep the constant itself.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import java.io.File;
import java.net.URI;

/**
 * EnumResourceOperationOptionType
 *
 */
public enum EnumResourceOperationOptionType {
    /**
     * java.lang.String
     */
    STRING(String.class),
    /**
     * java.lang.String
     */
    GUARDED_STRING(String.class),
    /**
     * java.lang.String
     */
    GUARDED_BYTEARRAY(String.class),
    /**
     * java.lang.Long
     */
    LONG(Long.class),
    /**
     * java.lang.Character
     */
    CHAR(Character.class),
    /**
     * java.lang.Double
     */
    DOUBLE(Double.class),
    /**
     * java.lang.Float
     */
    FLOAT(Float.class),
    /**
     * java.lang.Integer
     */
    INTEGER(Integer.class),
    /**
     * java.lang.Boolean
     */
    BOOLEAN(Boolean.class),
    /**
     * java.net.URI
     */
    URI(URI.class),
    /**
     * java.io.File
     */
    FILE(File.class),
    /**
     * java.lang.String
     */
    SCRIPT(String.class),
    /**
     * java.lang.String
     */
    OBJECT_CLASS(String.class),
    /**
     * java.lang.String
     */
    UID(String.class),
    /**
     * java.lang.String
     */
    QUALIFIED_UID(String.class),
    /**
     * java.lang.String
     */
    SORT_KEY(String.class),
    /**
     * java.lang.String
     */
    MAP(String.class);

    /**
     * Set once per constant by the private constructor and never reassigned, since no setter
     * exists.
     */
    private Class<?> type;

    private EnumResourceOperationOptionType(final Class<?> type) {
        this.type = type;
    }

    public Class<?> getType() {
        return this.type;
    }
}
