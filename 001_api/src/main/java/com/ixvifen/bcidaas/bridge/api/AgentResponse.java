package com.ixvifen.bcidaas.bridge.api;

/**
 * agent响应信息
 */
public interface AgentResponse {

}
