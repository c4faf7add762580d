/*
 * Names the two identity source kinds, LDAP and AD, each holding a type code and a description.
 */
package com.ixvifen.bcidaas.bridge.api.enums;

public enum IdentitySourceType {

    LDAP("LDAP", "LDAP类型"),
    AD("AD", "AD类型");

    private String type;

    private String typeDesc;

    IdentitySourceType(String type, String typeDesc) {
        this.type = type;
        this.typeDesc = typeDesc;
    }

}
