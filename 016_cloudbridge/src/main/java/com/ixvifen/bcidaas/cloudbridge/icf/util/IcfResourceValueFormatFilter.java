/*
 * Reverses the parse-side conversion for output. Before formatting, a GuardedString becomes a
 * plain String and a GuardedByteArray becomes a plain byte array, each read through the guarded
 * type's access callback. Other values, and the string after formatting, pass through unchanged.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueFormatFilter;

import java.io.ByteArrayOutputStream;

public class IcfResourceValueFormatFilter implements ResourceValueFormatFilter {

	/**
	 * Shared stateless instance for callers that need a ResourceValueFormatFilter.
	 */
	public static final ResourceValueFormatFilter INSTANCE = new IcfResourceValueFormatFilter();

	@Override
	public Object formatBefore(Object value, EnumResourceValueType originType) {

		if (value instanceof GuardedString) {

			// The clear characters are appended from inside the callback, so the returned String
			// holds the secret as readable text.
			StringBuilder sb = new StringBuilder();

			((GuardedString) value).access(clearChars -> sb.append(clearChars));

			return sb.toString();
		} else if (value instanceof GuardedByteArray) {

			// The clear bytes are copied into this stream inside the callback, so the returned
			// array is a separate copy.
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			((GuardedByteArray) value).access(clearBytes -> out.write(clearBytes, 0, clearBytes.length));

			return out.toByteArray();
		}

		return value;
	}

	@Override
	public String formatAfter(String value, EnumResourceValueType originType) {

		if (EnumResourceValueType.GUARDED_STRING.equals(originType)
				|| EnumResourceValueType.GUARDED_BYTEARRAY.equals(originType)) {

			return value;
		}

		return value;
	}
}
