/*
 * Error codes for a remote agent that is offline, has a network error or times out. Each code
 * equals its constant name, and code and message are read through the AgentException methods.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public enum AgentError implements AgentException, Serializable {

    AGENT_NOT_ONLINE("AGENT_NOT_ONLINE", "Agent不在线"),
    AGENT_NETWORK_ERROR("AGENT_NETWORK_ERROR", "Agent网络错误"),
    AGENT_TIME_OUT("AGENT_TIME_OUT", "Agent连接超时"),
    ;

    private String code;
    private String message;

    AgentError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
