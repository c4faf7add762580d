package com.velmedor.cloudbridge.resource.enums;

import com.velmedor.cloudbridge.resource.ResourceObjectResultSearch;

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
