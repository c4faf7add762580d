package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult;

/**
 * EnumResourceObjectResultsHandler
 *
 */
public interface EnumResourceObjectResultsHandler {
    /**
     * 处理
     *
     * @param result 结果
     */
    boolean handle(ResourceObjectResult result);
}
