package com.ixvifen.bcidaas.common.api.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * This name is stored as "type" in JSON; changing it stops existing string attributes from
 * deserializing.
 */
@JsonTypeName(value = "string")
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class StringType implements AttributeType {

    /**
     * The one type shown that enables search, list, sort and unique.
     */
    @Override
    public boolean isSearchSupported() {
        return true;
    }

    @Override
    public boolean isListSupported() {
        return true;
    }

    @Override
    public boolean isSortSupported() {
        return true;
    }

    @Override
    public boolean isUniqueSupported() {
        return true;
    }

    /**
     * length range for string.
     */
    private int maxLength;
    private int minLength;

    /**
     * regex patten for string.
     */
    private String patten;

    /**
     * string format type define.
     */
    private FORMAT format;

    /**
     * candidate values for string type element,
     * allowing explicitly specifying permissionable candidate values for validating the value of a string type
     */
    private List<EnumNameValuePair<String>> enums;
}
