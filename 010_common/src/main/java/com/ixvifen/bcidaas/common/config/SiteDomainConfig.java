/*
 * Binds the site-domain suffix and value from bccastle.ssl.site-domain into static fields through
 * instance setters, and sorts a domain into built-in or custom by that suffix.
 */
package com.ixvifen.bcidaas.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "bccastle.ssl.site-domain")
public class SiteDomainConfig {

    private static String suffix;

    private static String value;

    public static String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        SiteDomainConfig.suffix = suffix;
    }

    public static String getValue() {
        return value;
    }

    public void setValue(String value) {
        SiteDomainConfig.value = value;
    }

    public static boolean isCustomDomain(String domain) {
        return !isIDaaSDomain(domain);
    }

    /**
     * This is a plain endsWith test: with suffix .s, a.s matches. A null domain, or a suffix not
     * yet bound, makes the call throw.
     */
    public static boolean isIDaaSDomain(String domain) {
        return domain.endsWith(suffix);
    }

}
