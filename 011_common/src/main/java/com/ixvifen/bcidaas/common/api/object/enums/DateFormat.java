package com.ixvifen.bcidaas.common.api.object.enums;

/**
 * Value kind of a date-time attribute.
 */
public enum DateFormat {
    DATE
}
