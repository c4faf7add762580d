package com.velmedor.cloudbridge.resource.enums;

import com.velmedor.cloudbridge.resource.ResourceObjectResult;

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
