/*
 * Wraps a servlet configuration so that init parameters can be overridden from a map and can refer
 * to JVM system properties, and parses raw parameter strings into typed values with defaults.
 * ServletConfigWrapper forwards everything except getInitParameter to the wrapped config.
 */
package com.ixvifen.bcidaas.common.util;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletContext;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ServletConfigUtil {

	public static ServletConfig wrapServletConfig(final ServletConfig config) {
		return new ServletConfigWrapper(config);
	}

	public static ServletConfig wrapper(ServletConfig config, final Map<String, String> parameters) {
		// A null config is returned as null; a null or empty map still wraps, which gives
		// placeholder resolution without overrides.
		if (config != null) {
			if (parameters != null && !parameters.isEmpty()) {
				config = new ServletConfigWrapper(config, parameters);
			} else {
				config = new ServletConfigWrapper(config);
			}
		}
		return config;
	}

	public static String getParamString(final String initParam, final String defaultValue) {
		return (initParam == null) ? defaultValue : initParam;
	}

	public static boolean getParamBoolean(final String initParam, final boolean defaultValue) {
		// Boolean.valueOf is true only for "true" in any case; any other non-null text gives
		// false, not the default.
		return (initParam == null) ? defaultValue : Boolean.valueOf(initParam).booleanValue();
	}

	public static String[] getParamArrayString(final String initParam, final String defaultValue, final String delimiter) {
		final String param = ((initParam == null) ? defaultValue : initParam);
		// Empty text, the bare delimiter or the literal NULL yield an empty array.
		if (param == null || param.isEmpty() || delimiter.equals(param) || "NULL".equals(param))
			return new String[0];
		// The delimiter is quoted so that it splits literally, e.g. "a|b" on "|" gives [a, b];
		// split drops trailing empty parts.
		return param.split(java.util.regex.Pattern.quote(delimiter));
	}


	public static class ServletConfigWrapper implements ServletConfig {
		private final ServletConfig config;
		/**
		 * Override values, checked before the wrapped config; a key mapped to null hides the
		 * wrapped value.
		 */
		private final Map<String, String> parameters = new HashMap<String, String>();

		public ServletConfigWrapper(final ServletConfig config) {
			this.config = config;
		}

		public ServletConfigWrapper(final ServletConfig config, final Map<String, String> parameters) {
			this.config = config;
			if (parameters != null && !parameters.isEmpty())
				this.parameters.putAll(parameters);
		}

		@Override
		public String getServletName() {
			return config.getServletName();
		}

		@Override
		public ServletContext getServletContext() {
			return config.getServletContext();
		}

		@Override
		public String getInitParameter(final String name) {
			String value = parameters.containsKey(name) ? parameters.get(name) : config.getInitParameter(name);
			// A value like ${app.mode:dev} is read from the system property app.mode, with dev as
			// the default. The length check needs at least one character between the braces, and
			// the split happens at the first colon, so the default may contain colons; without a
			// colon, a missing property gives null.
			if (value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}")) {
				String propKey = value.substring(2, value.length() - 1);
				String defaultValue = null;
				final int idxColon = propKey.indexOf(":");
				if (idxColon >= 0) {
					defaultValue = propKey.substring(idxColon + 1);
					propKey = propKey.substring(0, idxColon);
				}
				value = System.getProperty(propKey, defaultValue);
			}
			return value;
		}

		@Override
		public Enumeration<String> getInitParameterNames() {
			// Lists only the wrapped config's names, not keys added through the override map.
			return config.getInitParameterNames();
		}
	}

}
