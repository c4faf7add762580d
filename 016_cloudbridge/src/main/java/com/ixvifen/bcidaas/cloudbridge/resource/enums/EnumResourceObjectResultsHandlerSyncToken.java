package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSyncToken;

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
