/*
 * Spring Boot binds the "authentication.ldap" properties here; the default search base, search
 * filter and DN pattern each expect the username substituted at {0} where present.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties("authentication.ldap")
public class LdapConfiguration {
    private boolean enable;
    private String urls;
    private String baseDn;
    private String managerDn;
    private String managerPassword;
    private String userSearchBase = "ou=people";
    private String userSearchFilter = "(&(objectClass=user)(uid={0}))";
    private String dnPatterns = "uid={0},ou=people";
    private Boolean sslCheck;
    private Integer timeout;
}
