package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;

import lombok.Builder;
import lombok.Data;

/**
 * 更新 应用记录的 响应
 *
 */
@Builder
@Data
public class AppProvisionUpdateResponse implements AgentResponse {

    //agent id
    private String agentId;

    //是否成功
    private boolean success;

    //更新的对象ID
    private String remoteId;

    //错误
    private AppProvisionError error;
}
