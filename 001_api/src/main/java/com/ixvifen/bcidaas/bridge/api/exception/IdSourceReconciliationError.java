/*
 * Reconciliation failure codes for an identity source: schema or response timeouts, an unsupported
 * object type, bad AD configuration, a missing UID attribute, an unreachable address or port, an
 * SSL failure and a missing object. Each code equals its constant name.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public enum IdSourceReconciliationError implements AgentException, Serializable {

    UNKNOWN_ERROR("UNKNOWN_ERROR", "未知错误"),
    ID_SOURCE_SCHEMA_TIMEOUT("ID_SOURCE_SCHEMA_TIMEOUT", "获取Schema超时"),
    ID_SOURCE_RECONCILIATION_TIMEOUT("ID_SOURCE_RECONCILIATION_TIMEOUT", "身份源回收响应超时"),
    UNSUPPORTED_RECONCILIATION_OBJECT_TYPE("UNSUPPORTED_RECONCILIATION_OBJECT_TYPE", "不支持的回收对象类型"),
    /**
     * ad域的回收
     */
    AD_CONNECTION_CFG_INCORRECT("AD_CONNECTION_CFG_INCORRECT", "根据配置获取数据失败，请检查配置参数是否正确或相关接口权限是否打开"),
    /**
     * UNKNOWN_UID names a missing UID attribute, unlike UNKNOWN_ERROR, which covers unclassified
     * failures.
     */
    UNKNOWN_UID("UNKNOWN_UID", "找不到指定UID属性"),
    CONNECTION_ADDRESS_ACCESS_ERROR("CONNECTION_ADDRESS_ACCESS_ERROR", "连接地址无法被访问"),
    PORT_ERROR("PORT_ERROR", "目标地址的端口访问不通"),
    SSL_CONNECTION_ERROR("SSL_CONNECTION_ERROR", "SSL连接失败"),
    NO_OBJECT("NO_OBJECT", "回收对象不存在");


    private String code;
    private String message;

    IdSourceReconciliationError(String code, String message) {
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
