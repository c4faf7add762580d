/*
 * Prepares stored strings and wraps parsed values for the connector framework. Guarded types are
 * decrypted with ValueEncryptorUtil before parsing and wrapped in GuardedString or
 * GuardedByteArray after it, while URI and FILE values are built from strings. INSTANCE is a
 * shared instance that holds no state.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueParseFilter;
import com.ixvifen.bcidaas.common.encrypt.ValueEncryptorUtil;
import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;

import java.io.File;
import java.net.URI;

/**
 * <pre>
 * IcfResourceValue解析过滤器
 * </pre>
 */
public class IcfResourceValueParseFilter implements ResourceValueParseFilter {

    public static final ResourceValueParseFilter INSTANCE = new IcfResourceValueParseFilter();

    @Override
    public String parseBefore(String value, EnumResourceValueType targetType) {
        // Only the two guarded types are decrypted; every other type gets the stored string
        // unchanged.
        if (EnumResourceValueType.GUARDED_STRING.equals(targetType)
                || EnumResourceValueType.GUARDED_BYTEARRAY.equals(targetType)) {
            return ValueEncryptorUtil.decrypt(value);
        }
        return value;
    }

    @Override
    public Object parseAfter(Object value, EnumResourceValueType targetType) {
        // Each wrapped type expects a specific incoming class: String for GUARDED_STRING, URI and
        // FILE, and byte[] for GUARDED_BYTEARRAY. A wrong class or a malformed URI is rethrown as
        // an unchecked RuntimeException wrapping the cause.
        try {
            if (EnumResourceValueType.GUARDED_STRING.equals(targetType)) {
                return new GuardedString(((String) value).toCharArray());
            }
            if (EnumResourceValueType.GUARDED_BYTEARRAY.equals(targetType)) {
                return new GuardedByteArray((byte[]) value);
            }
            if (EnumResourceValueType.URI.equals(targetType)) {
                return new URI((String) value);
            }
            if (EnumResourceValueType.FILE.equals(targetType)) {
                return new File((String) value);
            }
            // Other target types are returned as parsed.
            return value;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
