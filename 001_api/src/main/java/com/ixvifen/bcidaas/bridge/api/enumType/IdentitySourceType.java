/*
 * Names the two directory kinds, LDAP and AD, each with a code and a Chinese description.
 */
package com.ixvifen.bcidaas.bridge.api.enumType;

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
