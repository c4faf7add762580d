/*
 * Contract for agent errors, each exposing a code and a message.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson records the concrete class name when serializing, so a reader can rebuild the
 * implementing type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public interface AgentException {

    /**
     * 获取错误代码
     *
     * @return code
     */
    String getCode();

    /**
     * 获取错误消息
     *
     * @return message
     */
    String getMessage();

}
