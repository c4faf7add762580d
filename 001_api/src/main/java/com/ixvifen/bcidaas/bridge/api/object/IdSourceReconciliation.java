/*
 * Request to trigger reconciliation of one enterprise application's identity source through a
 * connector. Lombok's @NonNull makes setters, the all-args constructor and build() throw
 * NullPointerException when a checked field is null, while the no-args constructor leaves those
 * fields null.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.enums.ConnectorType;
import com.ixvifen.bcidaas.bridge.api.enums.IdentitySourceType;
import com.ixvifen.bcidaas.bridge.api.enums.ReconciliationType;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * 回收触发请求参数
 **/
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IdSourceReconciliation {

  @NonNull
  @ApiModelProperty(value = "企业ID")
  private String entId;

  @NonNull
  @ApiModelProperty(value = "应用ID")
  private String appId;

  @NonNull
  @ApiModelProperty(value = "任务ID")
  private String taskId;

  @NonNull
  @ApiModelProperty(value = "身份源类型")
  private IdentitySourceType identitySourceType;

  @NonNull
  @ApiModelProperty(value = "回收连接器类型")
  private ConnectorType connectorType;

  /**
   * Data kinds to reconcile; this list must not be null but can be empty.
   */
  @NonNull
  @ApiModelProperty(value = "回收数据类型")
  private List<ReconciliationType> reconciliationTypeList;

  /**
   * Optional, unlike the fields above: neither attribute list is null-checked.
   */
  @ApiModelProperty(value = "回收机构属性列表")
  private List<String> orgAttributes;

  @ApiModelProperty(value = "回收用户属性列表")
  private List<String> userAttributes;

}
