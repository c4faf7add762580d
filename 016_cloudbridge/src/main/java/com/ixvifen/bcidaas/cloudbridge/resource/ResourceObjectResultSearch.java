/*
 * Holds one search's paging state as three independent values: a cookie string, a remaining-result
 * count and an all-results-returned flag. Each value is read and replaced through its own getter
 * and setter.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;

public class ResourceObjectResultSearch implements Serializable {

    private String pagedResultsCookie;
    /**
     * Any int is kept, negative included, because neither the constructor nor the setter checks
     * the range.
     */
    private int remainingPagedResults;
    private boolean allResultsReturned;

    /**
     * Leaves the cookie null, remainingPagedResults 0 and allResultsReturned false. It cannot be
     * called from other classes.
     */
    private ResourceObjectResultSearch() {
    }

    /**
     * Values are stored as given, unchecked. Nothing here ties allResultsReturned to the cookie or
     * the remaining count.
     */
    public ResourceObjectResultSearch(String pagedResultsCookie, int remainingPagedResults, boolean allResultsReturned) {
        this.pagedResultsCookie = pagedResultsCookie;
        this.remainingPagedResults = remainingPagedResults;
        this.allResultsReturned = allResultsReturned;
    }

    public String getPagedResultsCookie() {
        return pagedResultsCookie;
    }

    /**
     * Null is accepted, and replacing the cookie does not update the remaining count or the flag.
     */
    public void setPagedResultsCookie(String pagedResultsCookie) {
        this.pagedResultsCookie = pagedResultsCookie;
    }

    public int getRemainingPagedResults() {
        return remainingPagedResults;
    }

    public void setRemainingPagedResults(int remainingPagedResults) {
        this.remainingPagedResults = remainingPagedResults;
    }

    public boolean isAllResultsReturned() {
        return allResultsReturned;
    }

    /**
     * Setting this flag leaves the cookie and remaining count as they were.
     */
    public void setAllResultsReturned(boolean allResultsReturned) {
        this.allResultsReturned = allResultsReturned;
    }


    @Override
    public String toString() {
        // A null cookie appears in the text as null.
        return "ResourceObjectResultSearch(pagedResultsCookie=" + this.getPagedResultsCookie() + ", remainingPagedResults=" + this.getRemainingPagedResults() + ", allResultsReturned=" + this.isAllResultsReturned() + ")";
    }
}
