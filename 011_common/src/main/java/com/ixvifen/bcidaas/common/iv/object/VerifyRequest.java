/*
 * Lombok @Data bean carrying one real-name verification request: the target object ID, the type
 * and method, and the submitted element values keyed by VerifyElements.PROP.
 */
package com.ixvifen.bcidaas.common.iv.object;

import com.ixvifen.bcidaas.common.iv.object.enumtype.VerifyMethod;
import com.ixvifen.bcidaas.common.iv.object.enumtype.VerifyType;
import lombok.Data;

import java.util.Map;

/**
 * 实名核验请求对象类
 */
@Data
public class VerifyRequest {

    private String           objectId;       //实名核验对象ID
    private VerifyType verifyType;   //实名核验类型
    private VerifyMethod verifyMethod; //实名核验方式
    /**
     * Every value is a string, even for validity dates and grade.
     */
    private Map<VerifyElements.PROP, String> verifyElements; //实名核验元素

}
