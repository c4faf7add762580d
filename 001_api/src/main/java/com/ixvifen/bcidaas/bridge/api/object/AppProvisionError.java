/*
 * Error record implementing AgentException that carries a code, exception class name, message,
 * arguments and stack trace as text.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AppProvisionError implements AgentException {
    private String code;
    private String exceptionClassName;
    private String message;
    /**
     * Lombok's generated equals compares this array element by element.
     */
    private String[] args;
    private String stackTrace;
}
