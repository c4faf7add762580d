package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sync token as its value type and its value as JSON text.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResourceObjectResultSyncToken implements Serializable {

    private EnumResourceValueType type;

    private String value;
}
