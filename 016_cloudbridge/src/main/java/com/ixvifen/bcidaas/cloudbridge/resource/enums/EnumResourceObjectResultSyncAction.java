/*
 * Enumerates four actions: create, update, delete and combined create-or-update.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.enums;

/**
 * EnumResourceObjectResultSyncAction
 *
 */
public enum EnumResourceObjectResultSyncAction {
    CREATE,
    UPDATE,
    DELETE,
    CREATE_OR_UPDATE
}
