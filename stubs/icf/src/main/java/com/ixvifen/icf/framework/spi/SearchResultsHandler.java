// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.SearchResult;

/**
 * A results handler that also receives the closing {@link SearchResult} (paging state) of a search.
 */
public interface SearchResultsHandler extends ResultsHandler {

    void handleResult(SearchResult result);
}
