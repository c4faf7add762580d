/*
 * Unchecked exception that gathers validation messages keyed by field, in first-insertion order;
 * that map backs hasError, hasErrors and getMessage.
 */
package com.ixvifen.bcidaas.common.validation.exception;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValidationErrorsException extends RuntimeException {
    private final Map<String, String> errors = new LinkedHashMap<>();

    public ValidationErrorsException addError(String field, String error) {
        // A repeated field overwrites its earlier message but keeps its original position.
        this.errors.put(field, error);
        return this;
    }

    public Map<String, String> getErrors() {
        return this.errors;
    }

    public ValidationErrorsException setErrors(Map<String, String> errors) {
        // Clearing first makes this a replace rather than a merge; a null map leaves it empty.
        this.errors.clear();
        if (null != errors) this.errors.putAll(errors);
        return this;
    }

    public boolean hasError(String field) {
        return this.errors.containsKey(field);
    }

    public boolean hasErrors() {
        return this.errors.size() > 0;
    }

    @Override
    public String getMessage() {
        return this.errors.toString();
    }
}
