/*
 * Serializable Lombok bean describing one operation option by its option type and a multi-valued
 * switch, which stays false unless set.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceOperationOptionType;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Schema definition of one operation option.
 */
@Data
@NoArgsConstructor
public class ResourceOperationOption implements Serializable {

    private EnumResourceOperationOptionType type;

    private boolean multiValued;

    public ResourceOperationOption(EnumResourceOperationOptionType type) {
        this.type = type;
    }
}
