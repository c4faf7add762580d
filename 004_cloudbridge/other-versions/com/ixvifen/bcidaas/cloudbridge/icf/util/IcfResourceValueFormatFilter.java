/*
 * Turns guarded secret values into plain values before formatting and passes everything else,
 * including formatted strings, through unchanged. INSTANCE is a shared instance that holds no
 * state.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueFormatFilter;
import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;

import java.io.ByteArrayOutputStream;

/**
 * <pre>
 * IcfResourceValue格式化过滤器
 * </pre>
 */
public class IcfResourceValueFormatFilter implements ResourceValueFormatFilter {

    public static final ResourceValueFormatFilter INSTANCE = new IcfResourceValueFormatFilter();

    @Override
    public Object formatBefore(Object value, EnumResourceValueType originType) {
        // The clear characters are copied into a String and the clear bytes into a byte array
        // inside the access callbacks, so the plain value outlives the callback.
        if (value instanceof GuardedString) {
            StringBuilder sb = new StringBuilder();
            ((GuardedString) value).access(clearChars -> sb.append(clearChars));
            return sb.toString();
        } else if (value instanceof GuardedByteArray) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((GuardedByteArray) value).access(clearBytes -> out.write(clearBytes, 0, clearBytes.length));
            return out.toByteArray();
        }
        return value;
    }

    @Override
    public String formatAfter(String value, EnumResourceValueType originType) {
        return value;
    }

}
