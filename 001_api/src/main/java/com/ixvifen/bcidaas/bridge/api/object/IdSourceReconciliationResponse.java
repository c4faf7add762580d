/*
 * Agent result for a reconciliation request, created through the Lombok builder; no field is
 * null-checked, so any of them can be null.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.AgentResponse;
import com.ixvifen.bcidaas.bridge.api.enums.ReconciliationStatus;
import com.ixvifen.bcidaas.bridge.api.enums.ReconciliationType;
import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * 回收返回结果
 **/
@Data
@Builder
public class IdSourceReconciliationResponse implements AgentResponse {

  private Boolean success;

  /**
   * Reconciled data types, the same enum used in the request's reconciliationTypeList.
   */
  private List<ReconciliationType> objectType;

  private ReconciliationStatus status;

  /**
   * Error held as data beside the success flag.
   */
  private AgentException agentException;

  private Map<String, Object> data;

  private StatisticalReconciliation statisticalReconciliation;

}
