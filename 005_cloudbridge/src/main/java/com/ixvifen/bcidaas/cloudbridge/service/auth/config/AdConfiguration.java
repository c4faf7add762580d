/*
 * Spring Boot binds the "authentication.ad" properties here; the default search filter substitutes
 * the login name at {0} and matches it against userPrincipalName.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties("authentication.ad")
public class AdConfiguration {
    private boolean enable;
    private String urls;
    private String rootDn;
    private String domain;
    private String searchFilter = "(&(objectClass=user)(userPrincipalName={0}))";
    private Integer timeout;
}
