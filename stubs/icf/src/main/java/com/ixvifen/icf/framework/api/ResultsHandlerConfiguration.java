// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

/**
 * How the facade treats search results: with the filtered results handler on, the search filter is applied to the
 * returned objects; with the attributes-to-get handler on, returned objects keep only Uid, Name and the asked
 * attributes (when attributes are asked). The other two flags are kept but change nothing in this stand-in.
 */
public final class ResultsHandlerConfiguration {

    private boolean enableFilteredResultsHandler = true;
    private boolean enableCaseInsensitiveFilter = false;
    private boolean enableAttributesToGetSearchResultsHandler = true;
    private boolean filteredResultsHandlerInValidationMode = false;

    public boolean isEnableFilteredResultsHandler() {
        return enableFilteredResultsHandler;
    }

    public void setEnableFilteredResultsHandler(boolean value) {
        this.enableFilteredResultsHandler = value;
    }

    public boolean isEnableCaseInsensitiveFilter() {
        return enableCaseInsensitiveFilter;
    }

    public void setEnableCaseInsensitiveFilter(boolean value) {
        this.enableCaseInsensitiveFilter = value;
    }

    public boolean isEnableAttributesToGetSearchResultsHandler() {
        return enableAttributesToGetSearchResultsHandler;
    }

    public void setEnableAttributesToGetSearchResultsHandler(boolean value) {
        this.enableAttributesToGetSearchResultsHandler = value;
    }

    public boolean isFilteredResultsHandlerInValidationMode() {
        return filteredResultsHandlerInValidationMode;
    }

    public void setFilteredResultsHandlerInValidationMode(boolean value) {
        this.filteredResultsHandlerInValidationMode = value;
    }
}
