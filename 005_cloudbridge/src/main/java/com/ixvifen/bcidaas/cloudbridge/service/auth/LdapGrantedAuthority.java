/*
 * Pairs a directory attribute name with its raw value, so LdapAuthenticationService can read the
 * key and value apart; getAuthority joins them as "key:value".
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth;

import org.springframework.security.core.GrantedAuthority;

public class LdapGrantedAuthority implements GrantedAuthority {

    private final String key;

    private final Object value;

    public LdapGrantedAuthority(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getAuthority() {
        return key + ":" + value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
