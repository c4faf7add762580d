package com.ixvifen.bcidaas.cloudbridge.resource;

/**
 * The result handlers configuration
 */
public class ResourceConfigurationResultsHandler {

    /**
     * Enables the filtered results handler
     */
    private boolean enableFilteredResultsHandler = false;

    /**
     * Puts the filtered results handler in validation mode
     */
    private boolean filteredResultsHandlerInValidationMode = false;

    /**
     * Enables case insensitive filtering
     */
    private boolean enableCaseInsensitiveFilter = false;

    /**
     * Enables the attributes to get filter on search results handler
     */
    private boolean enableAttributesToGetSearchResultsHandler = true;


    /**
     * ResourceConfiguration creates an instance this way when given null. Every flag starts off
     * except the attributes-to-get search results handler, which starts on.
     */
    public ResourceConfigurationResultsHandler() {
    }

    /**
     * Checks if the filtered results handler is enabled
     * 
     * @return True if enabled, otherwise false
     */
    public boolean isEnableFilteredResultsHandler() {
        return enableFilteredResultsHandler;
    }

    /**
     * Set if the filtered results handler is enabled
     * 
     * @param enableFilteredResultsHandler True if enabling, otherwise false
     */
    public void setEnableFilteredResultsHandler(boolean enableFilteredResultsHandler) {
        this.enableFilteredResultsHandler = enableFilteredResultsHandler;
    }

    /**
     * Checks if filter results handler is in validation mode
     * 
     * @return True if in validation mode, otherwise false
     */
    public boolean isFilteredResultsHandlerInValidationMode() {
        return filteredResultsHandlerInValidationMode;
    }

    /**
     * Set if the filter results handler is on validation mode
     * 
     * @param filteredResultsHandlerInValidationMode True if in validation mode, otherwise false
     */
    public void setFilteredResultsHandlerInValidationMode(boolean filteredResultsHandlerInValidationMode) {
        // Stored independently of enableFilteredResultsHandler. This class lets validation mode be
        // set while the filtered handler is disabled.
        this.filteredResultsHandlerInValidationMode = filteredResultsHandlerInValidationMode;
    }

    /**
     * Checks if case insensitive filter is enabled
     * 
     * @return True If case insensitive filtering is enabled, otherwise false
     */
    public boolean isEnableCaseInsensitiveFilter() {
        return enableCaseInsensitiveFilter;
    }

    /**
     * Set if case insensitive filter is enabled
     * 
     * @param enableCaseInsensitiveFilter True if enabling, otherwise false
     */
    public void setEnableCaseInsensitiveFilter(boolean enableCaseInsensitiveFilter) {
        // Stored independently of the other flags. Nothing here requires the filtered results
        // handler to be enabled.
        this.enableCaseInsensitiveFilter = enableCaseInsensitiveFilter;
    }

    /**
     * Checks if the attributes to get filter on search results handler is enabled
     * 
     * @return True if enabled, otherwise false
     */
    public boolean isEnableAttributesToGetSearchResultsHandler() {
        return enableAttributesToGetSearchResultsHandler;
    }

    /**
     * Set if the attributes to get filter on search results handler is enabled
     * 
     * @param enableAttributesToGetSearchResultsHandler True if enabling, otherwise false
     */
    public void setEnableAttributesToGetSearchResultsHandler(boolean enableAttributesToGetSearchResultsHandler) {
        // This is the only flag that defaults to true. Setting it false turns it off even for
        // instances built with defaults.
        this.enableAttributesToGetSearchResultsHandler = enableAttributesToGetSearchResultsHandler;
    }


    @Override
    public String toString() {
        return "ResourceConfigurationResultsHandler(enableFilteredResultsHandler=" + this.isEnableFilteredResultsHandler() + ", filteredResultsHandlerInValidationMode=" + this.isFilteredResultsHandlerInValidationMode() + ", enableCaseInsensitiveFilter=" + this.isEnableCaseInsensitiveFilter() + ", enableAttributesToGetSearchResultsHandler=" + this.isEnableAttributesToGetSearchResultsHandler() + ")";
    }
}
