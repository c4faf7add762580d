package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

/**
 * Contract for two type-aware hooks: one maps an object to an object, the other a string to a
 * string.
 */
public interface ResourceValueFormatFilter {
    Object formatBefore(Object value, EnumResourceValueType type);
    String formatAfter(String value, EnumResourceValueType type);
}
