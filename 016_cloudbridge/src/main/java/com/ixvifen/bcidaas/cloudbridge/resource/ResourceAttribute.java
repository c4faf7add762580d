/*
 * Serializable Lombok bean holding one attribute's value type, required and multi-valued switches,
 * flag list, label and description; the type is the only field a constructor sets.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceAttributeFlag;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Schema definition of one attribute of an object type.
 */
@Data
@NoArgsConstructor
public class ResourceAttribute implements Serializable {

    private EnumResourceValueType type;

    private boolean required;

    private boolean multiValued;

    /**
     * Stays null until set, since no default list is created.
     */
    private List<EnumResourceAttributeFlag> flags;

    private String label;

    private String description;

    public ResourceAttribute(EnumResourceValueType type) {
        this.type = type;
    }
}
