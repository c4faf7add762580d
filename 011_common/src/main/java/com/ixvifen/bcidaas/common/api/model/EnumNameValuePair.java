package com.ixvifen.bcidaas.common.api.model;

import lombok.Data;

/**
 * A candidate value of an attribute type: display name and typed value.
 */
@Data
public class EnumNameValuePair<T> {
    private String name;
    private T value;
}
