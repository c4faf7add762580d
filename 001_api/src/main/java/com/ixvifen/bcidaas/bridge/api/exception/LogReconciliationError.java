/*
 * Defines the error codes for log reconciliation, each pairing a code with a display message, and
 * exposes both through the AgentException getters. UNKNOWN_ERROR is the only constant.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

import java.io.Serializable;

public enum LogReconciliationError implements AgentException,Serializable {
    UNKNOWN_ERROR("UNKNOWN_ERROR","未知错误");


    private String code;
    private String message;

    LogReconciliationError(String code,String message){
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
