/*
 * Lombok data holder for a user name and a map of string attributes.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import java.util.Map;

import lombok.Data;

@Data
public class ADUser {
    private String userName;

    private Map<String, String> details;
}
