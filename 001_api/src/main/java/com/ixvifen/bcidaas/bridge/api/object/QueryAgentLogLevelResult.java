package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import io.swagger.annotations.ApiModelProperty;

import lombok.Builder;
import lombok.Data;

/**
 * <p>Query Agent Log Level Result</p>
 * 
 */

@Data
@Builder
public class QueryAgentLogLevelResult implements AgentResponse {

    /** success */
    private Boolean success;

    /** id */
    @ApiModelProperty("AgentId")
    private String id;

    /** error info */
    @ApiModelProperty("Agent异常信息")
    private AgentException agentException;

    /** log level */
    @ApiModelProperty("Agent日志级别")
    private String logLevel;
}
