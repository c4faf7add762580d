package com.ixvifen.bcidaas.common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Implementations decide how names are found. Callers must handle both a null array and null
 * entries inside an array that is returned.
 */
public interface ParameterNameDiscoverer {

	/**
	 * Return parameter names for this method, or {@code null} if they cannot be
	 * determined.
	 * <p>
	 * Individual entries in the array may be {@code null} if a specific parameter
	 * name cannot be determined.
	 * 
	 * @param method the method to find parameter names for
	 * @return an array of parameter names if the names can be resolved, or
	 *         {@code null} if they cannot
	 */
	String[] getParameterNames(Method method);

	/**
	 * Return parameter names for this constructor, or {@code null} if they cannot
	 * be determined.
	 * <p>
	 * Individual entries in the array may be {@code null} if a specific parameter
	 * name cannot be determined.
	 * 
	 * @param ctor the constructor to find parameter names for
	 * @return an array of parameter names if the names can be resolved, or
	 *         {@code null} if they cannot
	 */
	String[] getParameterNames(Constructor<?> ctor);

}
