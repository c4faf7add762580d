/*
 * Adjusts strings parsed by ResourceValueUtil for ICF configuration properties: the input string
 * goes through unchanged, and the parsed value is wrapped in an ICF or JDK type when the target
 * type needs one.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueParseFilter;
import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;

import java.io.File;
import java.net.URI;

public class IcfResourceValueParseFilter implements ResourceValueParseFilter {

	/**
	 * A single shared instance with no state, passed to ResourceValueUtil.parse in
	 * applyResourceConfiguration.
	 */
	public static final ResourceValueParseFilter INSTANCE = new IcfResourceValueParseFilter();

	@Override
	public String parseBefore(String value, EnumResourceValueType targetType) {
		return value;
	}

	@Override
	public Object parseAfter(Object value, EnumResourceValueType targetType) {

		// The casts assume the parser has already produced a String, or a byte[] for
		// GUARDED_BYTEARRAY. Any failure, such as a bad URI syntax or a wrong cast, is rethrown as
		// an unchecked RuntimeException wrapping the cause.
		try {

			if (EnumResourceValueType.GUARDED_STRING.equals(targetType)) {
				return new GuardedString(((String) value).toCharArray());
			} else if (EnumResourceValueType.GUARDED_BYTEARRAY.equals(targetType)) {
				return new GuardedByteArray((byte[]) value);
			} else if (EnumResourceValueType.URI.equals(targetType)) {
				return new URI((String) value);
			} else if (EnumResourceValueType.FILE.equals(targetType)) {
				return new File((String) value);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Target types other than the four above are returned exactly as parsed.
		return value;

	}

}
