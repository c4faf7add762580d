package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;

/**
 * EnumResourceObjectResultsHandlerSearch
 *
 */
public interface EnumResourceObjectResultsHandlerSearch extends EnumResourceObjectResultsHandler {
    /**
     * 处理
     *
     * @param result 结果
     */
    void handleResult(ResourceObjectResultSearch result);
}
