/*
 * Error for an identity source, exposed as an agent exception, with code, message arguments,
 * exception class name and stack text.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.exception.AgentException;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class IdSourceError implements AgentException {

    private String code;

    private String exceptionClassName;

    private String message;

    private String[] args;

    private String stackTrace;
}
