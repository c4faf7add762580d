package com.ixvifen.bcidaas.common.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Contract for path pattern matching. When isPattern is false, a plain string comparison gives the
 * same result as match. matchStart only checks whether the pattern fits as far as the given path
 * goes, so a true result does not mean the full path will match. The comparator from
 * getPatternComparator is built for one given path and ranks patterns by how explicit they are
 * segment by segment. It assumes the paths are normalized with a leading slash.
 */
public interface PathMatcher {

	/**
	 * Does the given {@code path} represent a pattern that can be matched by an
	 * implementation of this interface?
	 * <p>
	 * If the return value is {@code false}, then the {@link #match} method does not
	 * have to be used because direct equality comparisons on the static path Strings
	 * will lead to the same result.
	 * 
	 * @param path the path to check
	 * @return {@code true} if the given {@code path} represents a pattern
	 */
	boolean isPattern(String path);

	/**
	 * Match the given {@code path} against the given {@code pattern}, according to
	 * this PathMatcher's matching strategy.
	 * 
	 * @param pattern the pattern to match against
	 * @param path    the path to test
	 * @return {@code true} if the supplied {@code path} matched, {@code false} if
	 *         it didn't
	 */
	boolean match(String pattern, String path);

	/**
	 * Match the given {@code path} against the corresponding part of the given
	 * {@code pattern}, according to this PathMatcher's matching strategy.
	 * <p>
	 * Determines whether the pattern at least matches as far as the given base path
	 * goes, assuming that a full path may then match as well.
	 * 
	 * @param pattern the pattern to match against
	 * @param path    the path to test
	 * @return {@code true} if the supplied {@code path} matched, {@code false} if
	 *         it didn't
	 */
	boolean matchStart(String pattern, String path);

	/**
	 * Extract the path within the given {@code path}, given a {@code pattern} that
	 * may contain patterns itself.
	 * <p>
	 * This method is supposed to find out that portion of a URL that has been
	 * dynamically mapped - the rest of the URL is supposed to be of fixed
	 * nature.
	 *
	 * @param pattern pattern to match against
	 * @param path    path to determine the mapping within
	 * @return the sub-path dynamically determined through the pattern
	 */
	String extractPathWithinPattern(String pattern, String path);

	/**
	 * Extract URI template variables from the given {@code path}, given a
	 * {@code pattern}.
	 * <p>
	 * For example, given pattern {@code "/hotels/{hotel}"} and path
	 * {@code "/hotels/1"}, the method should return a map containing
	 * {@code "hotel"->"1"}.
	 *
	 * @param pattern the pattern to match against
	 * @param path    the String to extract template variables from
	 * @return a map, containing variable names as keys; variable values as values
	 */
	Map<String, String> extractUriTemplateVariables(String pattern, String path);

	/**
	 * Given a full path, returns a {@link Comparator} suitable for sorting
	 * patterns in order of explicitness.
	 * <p>
	 * This 'exactness' is determined on an individual path segment basis. The
	 * Strings are assumed to be fully-normalized (with regards to slashes) and
	 * post-prepended with a slash.
	 *
	 * @param path the full path to use for comparison
	 * @return a comparator capable of sorting patterns in order of explicitness
	 */
	Comparator<String> getPatternComparator(String path);

	/**
	 * Combines two patterns into a new pattern that is returned.
	 *
	 * @param pattern1 the first pattern
	 * @param pattern2 the second pattern
	 * @return the combination of the two patterns
	 */
	String combine(String pattern1, String pattern2);

}
