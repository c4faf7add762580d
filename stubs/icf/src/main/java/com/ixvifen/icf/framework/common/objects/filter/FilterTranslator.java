// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import java.util.List;

/**
 * Translates a filter into native queries of type T. The queries together return at least the matching objects (an
 * empty list means: query everything); the framework applies the filter to the results.
 */
public interface FilterTranslator<T> {

    List<T> translate(Filter filter);
}
