/*
 * Three plain status constants, FINISHED, UNFINISHED and FAILED, carrying no data.
 */
package com.ixvifen.bcidaas.common.api.identity.object.enums;

public enum IdentitySyncStatus {
    FINISHED,
    UNFINISHED,
    FAILED
}
