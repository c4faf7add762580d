/*
 * Enumerates four plain object kinds, APP_USR, APP_ORG, APP_ROL and APP_GRP, with no data.
 */
package com.ixvifen.bcidaas.common.api.identity.object.enums;

public enum IdentityObjectType {
    APP_USR,
    APP_ORG,
    APP_ROL,
    APP_GRP
}
