/*
 * Three approval states, with no fields or methods attached.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

public enum ApprovalStatus {
    PENDING,
    APPROVED,
    REJECTED,
    ;
}
