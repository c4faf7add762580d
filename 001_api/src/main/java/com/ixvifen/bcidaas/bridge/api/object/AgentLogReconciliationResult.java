/*
 * Agent reply carrying log text as one string, a flag telling whether that text is compressed, the
 * agent id and any exception; Lombok supplies the builder and accessors.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import io.swagger.annotations.ApiModelProperty;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class AgentLogReconciliationResult implements AgentResponse {
    private Boolean success;

    @ApiModelProperty(value = "AgentId")
    private String agentId;

    @ApiModelProperty(value = "日志内容")
    private String clientLog;

    /**
     * Primitive, so it reads false when the builder leaves it unset, unlike the boxed success
     * flag.
     */
    @ApiModelProperty(value = "日志内容是否被压缩")
    private boolean logCompressed;

    @ApiModelProperty(value = "Agent异常信息")
    private AgentException agentException;
}
