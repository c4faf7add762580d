/*
 * Lombok @Data bean carrying one real-name verification result. It has the same object ID, type
 * and method fields as the request, plus the outcome status and the raw response text.
 */
package com.ixvifen.bcidaas.common.iv.object;

import com.ixvifen.bcidaas.common.iv.object.enumtype.VerifyMethod;
import com.ixvifen.bcidaas.common.iv.object.enumtype.VerifyStatus;
import com.ixvifen.bcidaas.common.iv.object.enumtype.VerifyType;
import lombok.Data;

/**
 * 实名核验响应对象类
 */
@Data
public class VerifyResponse {

    private String           objectId;       //实名核验对象ID
    private VerifyType verifyType;   //实名核验类型
    private VerifyMethod verifyMethod; //实名核验方式
    private VerifyStatus verifyStatus; //实名核验状态
    private String             responseBody; //实名核验响应内容
}
