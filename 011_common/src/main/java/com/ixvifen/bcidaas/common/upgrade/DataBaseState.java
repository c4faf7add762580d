/*
 * Two-valued outcome of a database operation, SUCCESS or FAILED.
 */
package com.ixvifen.bcidaas.common.upgrade;

public enum DataBaseState {
    SUCCESS, FAILED
}
