package com.velmedor.cloudbridge.resource.enums;

import com.velmedor.cloudbridge.resource.ResourceObjectResultSyncToken;

/**
 * EnumResourceObjectResultsHandlerSyncToken
 *
 */
public interface EnumResourceObjectResultsHandlerSyncToken extends EnumResourceObjectResultsHandlerSync {
    /**
     * 处理
     *
     * @param result token
     */
    void handleResult(ResourceObjectResultSyncToken result);
}
