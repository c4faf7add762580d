/*
 * Lombok data holder that carries only a map of string attributes.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import java.util.Map;

import lombok.Data;

@Data
public class LdapUser {
    private Map<String, String> details;
}
