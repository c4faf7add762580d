// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

/**
 * The closing result of a (paged) search.
 */
public final class SearchResult {

    private final String pagedResultsCookie;
    private final int remainingPagedResults;
    private final boolean allResultsReturned;

    public SearchResult(String pagedResultsCookie, int remainingPagedResults, boolean allResultsReturned) {
        this.pagedResultsCookie = pagedResultsCookie;
        this.remainingPagedResults = remainingPagedResults;
        this.allResultsReturned = allResultsReturned;
    }

    public String getPagedResultsCookie() {
        return pagedResultsCookie;
    }

    public int getRemainingPagedResults() {
        return remainingPagedResults;
    }

    public boolean isAllResultsReturned() {
        return allResultsReturned;
    }
}
