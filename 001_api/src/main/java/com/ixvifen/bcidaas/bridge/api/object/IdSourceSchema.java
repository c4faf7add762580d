/*
 * Agent result for a schema fetch, created through the Lombok builder, with the schema kept as a
 * raw string.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import lombok.Builder;
import lombok.Data;

/**
 * 获取身份源Schema返回结果
 **/
@Data
@Builder
public class IdSourceSchema implements AgentResponse {

  private Boolean success;

  private AgentException agentException;

  private String schema;

}
