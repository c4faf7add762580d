package com.ixvifen.bcidaas.bridge.api.object;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 更新 应用记录的 请求
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AppProvisionUpdateRequest {

    //租户 ID
    private String entId;

    //应用 ID
    private String appId;

    //应用接口ID
    private String connectorKey;

    //对象类型
    private String objectType;

    //更新的对象ID
    private String remoteId;

    //属性值
    private Map<String, Object> attributeValueMap;

    //更新前旧的对象属性值
    private Map<String, Object> oldAttributeValueMap;

}
