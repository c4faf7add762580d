package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

/**
 * Contract for two type-aware hooks: parseBefore maps a string to a string, and parseAfter maps an
 * object to an object.
 */
public interface ResourceValueParseFilter {
    String parseBefore(String value, EnumResourceValueType type);
    Object parseAfter(Object value, EnumResourceValueType type);
}
