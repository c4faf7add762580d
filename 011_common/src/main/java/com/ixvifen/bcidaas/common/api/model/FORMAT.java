package com.ixvifen.bcidaas.common.api.model;

/**
 * String format of a StringType value.
 */
public enum FORMAT {
    DATE,
    EMAIL,
    URI
}
