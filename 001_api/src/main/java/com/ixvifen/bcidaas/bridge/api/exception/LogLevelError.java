/*
 * Agent error codes for timed-out log-level queries and adjustments, plus an unknown-error
 * fallback, each with a Chinese message.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

import java.io.Serializable;

/**
 * Each code string equals its constant's name, so getCode() and name() agree for all three
 * constants.
 */
public enum LogLevelError implements AgentException,Serializable {
    ADJUSTMENT_LOG_LEVEL_TIMEOUT("ADJUSTMENT_LOG_LEVEL_TIMEOUT","调整日志级别响应超时"),
    QUERY_LOG_LEVEL_TIMEOUT("QUERY_LOG_LEVEL_TIMEOUT","查询日志级别响应超时"),
    UNKNOWN_ERROR("UNKNOWN_ERROR","未知错误");


    private String code;
    private String message;

    LogLevelError(String code,String message){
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
