package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSync;

/**
 * EnumResourceObjectResultsHandlerSync
 *
 */
public interface EnumResourceObjectResultsHandlerSync {
    /**
     * 处理
     *
     * @param result 结果
     */
    boolean handle(ResourceObjectResultSync result);
}
