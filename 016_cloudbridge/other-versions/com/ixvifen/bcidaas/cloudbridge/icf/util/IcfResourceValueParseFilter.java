/*
 * Converts strings and byte arrays into connector framework types after parsing, chosen by the
 * target value type: a string becomes a GuardedString or a URI, and a byte array becomes a
 * GuardedByteArray. Before parsing, the string passes through unchanged.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueParseFilter;

import java.net.URI;

public class IcfResourceValueParseFilter implements ResourceValueParseFilter {

	/**
	 * Shared stateless instance for callers that need a ResourceValueParseFilter.
	 */
	public static final ResourceValueParseFilter INSTANCE = new IcfResourceValueParseFilter();

	@Override
	public String parseBefore(String value, EnumResourceValueType targetType) {

		if (EnumResourceValueType.GUARDED_STRING.equals(targetType) || EnumResourceValueType.GUARDED_BYTEARRAY.equals(targetType)) {

			return value;
		}

		return value;
	}

	@Override
	public Object parseAfter(Object value, EnumResourceValueType targetType) {

		try {

			if (EnumResourceValueType.GUARDED_STRING.equals(targetType)) {

				return new GuardedString(((String) value).toCharArray());
			} else if (EnumResourceValueType.GUARDED_BYTEARRAY.equals(targetType)) {

				return new GuardedByteArray((byte[]) value);
			} else if (EnumResourceValueType.URI.equals(targetType)) {

				return new URI((String) value);
			}

			return value;
		} catch (Exception e) {

			// A value of the wrong Java type (ClassCastException) or a malformed URI
			// (URISyntaxException) comes out here as an unchecked exception wrapping the cause.
			throw new RuntimeException(e);
		}
	}
}
