/*
 * Lombok bean describing a field mapping: source field list, target field, mapping type, content
 * text and action, with nested enums listing the allowed type and action values.
 */
package com.ixvifen.bcidaas.common.api.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class Mapping {

    private List<String> sourceField;

    private String targetField;

    private MAPPING_TYPE mappingType;

    private String content;

    private ACTION action;


    public static enum MAPPING_TYPE{
        CONSTANT,
        SCRIPT;
    }

    public static enum ACTION {
        CREATE_ONLY,
        UPDATE_ONLY,
        CREATE_AND_UPDATE,
        NONE,
        ALWAYS
    }
}
