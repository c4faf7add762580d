/*
 * Lists application kinds; WEB_APP is the only constant declared.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

public enum ApplicationType {
    WEB_APP,
    ;
}
