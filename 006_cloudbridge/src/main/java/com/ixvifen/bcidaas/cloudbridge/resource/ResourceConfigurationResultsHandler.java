package com.ixvifen.bcidaas.cloudbridge.resource;

import lombok.ToString;

/**
 * 资源配置结果处理类
 */
@ToString
public class ResourceConfigurationResultsHandler {

    /** 是否启用过滤结果处理器 */
    private boolean enableFilteredResultsHandler = false;

    /** 是否在验证模式下启用过滤结果处理器 */
    private boolean filteredResultsHandlerInValidationMode = false;

    /** 是否启用不区分大小写的过滤器 */
    private boolean enableCaseInsensitiveFilter = false;

    /** 是否启用属性获取搜索结果处理器 */
    private boolean enableAttributesToGetSearchResultsHandler = true;

    /**
     * 判断是否启用过滤结果处理器
     * @return true 启用，false 不启用
     */
    public boolean isEnableFilteredResultsHandler() {
        // Of the four flags, only enableAttributesToGetSearchResultsHandler defaults to true. A
        // handler created as a null fallback therefore has only that flag on.
        return enableFilteredResultsHandler;
    }

    /**
     * 设置是否启用过滤结果处理器
     * @param enableFilteredResultsHandler true 启用，false 不启用
     */
    public void setEnableFilteredResultsHandler(boolean enableFilteredResultsHandler) {
        this.enableFilteredResultsHandler = enableFilteredResultsHandler;
    }

    /**
     * 判断是否在验证模式下启用过滤结果处理器
     * @return true 启用，false 不启用
     */
    public boolean isFilteredResultsHandlerInValidationMode() {
        // This flag is independent of enableFilteredResultsHandler. Nothing in this class ties the
        // two together.
        return filteredResultsHandlerInValidationMode;
    }

    /**
     * 设置是否在验证模式下启用过滤结果处理器
     * @param filteredResultsHandlerInValidationMode true 启用，false 不启用
     */
    public void setFilteredResultsHandlerInValidationMode(boolean filteredResultsHandlerInValidationMode) {
        this.filteredResultsHandlerInValidationMode = filteredResultsHandlerInValidationMode;
    }

    /**
     * 判断是否启用不区分大小写的过滤器
     * @return true 启用，false 不启用
     */
    public boolean isEnableCaseInsensitiveFilter() {
        // The default is false. Filters are case sensitive unless this is set.
        return enableCaseInsensitiveFilter;
    }

    /**
     * 设置是否启用不区分大小写的过滤器
     * @param enableCaseInsensitiveFilter true 启用，false 不启用
     */
    public void setEnableCaseInsensitiveFilter(boolean enableCaseInsensitiveFilter) {
        this.enableCaseInsensitiveFilter = enableCaseInsensitiveFilter;
    }

    /**
     * 判断是否启用属性获取搜索结果处理器
     * @return true 启用，false 不启用
     */
    public boolean isEnableAttributesToGetSearchResultsHandler() {
        // The default is true, unlike the other three flags, so it must be turned off explicitly.
        return enableAttributesToGetSearchResultsHandler;
    }

    /**
     * 设置是否启用属性获取搜索结果处理器
     * @param enableAttributesToGetSearchResultsHandler true 启用，false 不启用
     */
    public void setEnableAttributesToGetSearchResultsHandler(boolean enableAttributesToGetSearchResultsHandler) {
        this.enableAttributesToGetSearchResultsHandler = enableAttributesToGetSearchResultsHandler;
    }
}
