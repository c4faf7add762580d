/*
 * Builds the Spring Security authentication providers for Active Directory and for generic LDAP,
 * each only when its enable property equals "true". Both first validate the comma-separated url
 * list against a pattern, requiring one shared scheme, and check an optional timeout that must lie
 * in 1000 to 3000 ms and is then passed to JNDI as connect and read timeout. The AD provider maps
 * users through LdapUserDetailsMapper. The LDAP provider binds as the user through a
 * BindAuthenticator over its own context source and fills authorities with
 * CustomLdapAuthoritiesPopulator. Both ask JNDI to return objectGUID and objectSid as binary.
 */
package com.ixvifen.bcidaas.cloudbridge.service.agent.config;

import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.service.auth.CustomLdapAuthoritiesPopulator;
import com.ixvifen.bcidaas.cloudbridge.service.auth.LdapUserDetailsMapper;
import com.ixvifen.bcidaas.cloudbridge.service.auth.config.AdConfiguration;
import com.ixvifen.bcidaas.cloudbridge.service.auth.config.LdapConfiguration;
import com.ixvifen.bcidaas.cloudbridge.service.auth.security.CustomSSLSocketFactory;
import com.ixvifen.bcidaas.cloudbridge.service.auth.security.IgnoreSSLCheckSocketFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.authentication.AbstractLdapAuthenticator;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.LdapAuthenticator;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;

/**
 * Provide authentication validation configuration
 */
@EnableConfigurationProperties({AgentConfiguration.class, AdConfiguration.class, LdapConfiguration.class})
@Configuration(proxyBeanMethods = false)
public class AuthConfiguration {
    private Pattern ldapPattern = Pattern.compile("^((ldap|ldaps)?):\\/\\/[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:\\/~+#]*[\\w\\-@?^=%&\\/~+#])?$");
    private Pattern adPattern = Pattern.compile("^(ldap|ldaps):\\/\\/([\\w\\-]+\\.){1,}([\\w\\-]+)+:\\d{1,5}\\/$");

    /**
     * Active directory ldap authentication provider active directory ldap authentication provider.
     *
     * @return the active directory ldap authentication provider
     */
    @Bean
    @ConditionalOnProperty(name = "authentication.ad.enable", havingValue = "true")
    ActiveDirectoryLdapAuthenticationProvider activeDirectoryLdapAuthenticationProvider(AdConfiguration configuration) {
        checkAdLdapUrl(adPattern, configuration.getUrls());
        int timeout = checkAdLdapTimeout(configuration.getTimeout());
        // The provider takes several server urls as one space-separated string, so the configured
        // commas are turned into spaces.
        ActiveDirectoryLdapAuthenticationProvider provider = new ActiveDirectoryLdapAuthenticationProvider(
                configuration.getDomain(),
                configuration.getUrls().replace(",", " "),
                configuration.getRootDn());
        provider.setSearchFilter(configuration.getSearchFilter());
        provider.setUserDetailsContextMapper(new LdapUserDetailsMapper());
        Map<String, Object> env = new HashMap<>();
        // This JNDI property makes these attributes come back as byte arrays instead of strings;
        // getADUserFromLdapUser relies on objectGUID being a byte array.
        env.put("java.naming.ldap.attributes.binary", "objectGUID objectSid");
        // A timeout of 0 means none was configured, so JNDI keeps its own defaults.
        if (timeout > 0) {
            env.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(timeout));
            env.put("com.sun.jndi.ldap.read.timeout", String.valueOf(timeout));
        }
        provider.setContextEnvironmentProperties(env);
        // Lets the provider raise specific exceptions such as DisabledException or LockedException
        // for AD sub-error codes, which adExceptionMap then translates.
        provider.setConvertSubErrorCodesToExceptions(true);
        return provider;
    }

    /**
     * Ldap authentication provider ldap authentication provider.
     *
     * @return the ldap authentication provider
     */
    @Bean
    @ConditionalOnProperty(name = "authentication.ldap.enable", havingValue = "true")
    LdapAuthenticationProvider ldapAuthenticationProvider(LdapConfiguration configuration) {
        return new LdapAuthenticationProvider(getLdapAuthenticator(configuration), new CustomLdapAuthoritiesPopulator());
    }

    //parse authenticator
    private LdapAuthenticator getLdapAuthenticator(LdapConfiguration configuration) {
        checkAdLdapUrl(ldapPattern, configuration.getUrls());
        int timeout = checkAdLdapTimeout(configuration.getTimeout());
        List<String> urls = Arrays.asList(configuration.getUrls().split(","));
        String[] dnPatterns = null;
        if (configuration.getDnPatterns() != null && !configuration.getDnPatterns().isEmpty()) {
            // Several DN patterns are separated by "||", e.g. "uid={0},ou=people||cn={0},ou=staff"
            // gives two patterns; the regex escapes the pipes because split takes a regular
            // expression.
            if (configuration.getDnPatterns().contains("||")) {
                dnPatterns = configuration.getDnPatterns().split("\\|\\|");
            } else {
                dnPatterns = new String[]{configuration.getDnPatterns()};
            }
        }

        DefaultSpringSecurityContextSource contextSource = new DefaultSpringSecurityContextSource(urls, configuration.getBaseDn());
        Map<String, Object> environment = new HashMap<>();
        environment.put("java.naming.ldap.attributes.binary", "objectGUID objectSid");
        if (configuration.getUrls().contains("ldaps://") && !configuration.getUrls().contains("ldap://")) {
            environment.put("java.naming.security.protocol", "ssl");
            environment.put("java.naming.ldap.factory.socket", CustomSSLSocketFactory.class.getName());
            // Only an explicit false swaps the socket factory; a null sslCheck keeps
            // CustomSSLSocketFactory.
            if (BooleanUtils.isFalse(configuration.getSslCheck())) {
                environment.put("java.naming.ldap.factory.socket", IgnoreSSLCheckSocketFactory.class.getName());
            }
        }
        if (timeout > 0) {
            environment.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(timeout));
            environment.put("com.sun.jndi.ldap.read.timeout", String.valueOf(timeout));
        }
        contextSource.setBaseEnvironmentProperties(environment); // binary attributes, ssl socket factory, timeouts
        contextSource.setUserDn(configuration.getManagerDn());
        contextSource.setPassword(configuration.getManagerPassword());
        // The context source is created here rather than as a bean, so afterPropertiesSet must be
        // called by hand, and only after every setter above.
        contextSource.afterPropertiesSet();

        AbstractLdapAuthenticator ldapAuthenticator = new BindAuthenticator(contextSource);
        // User search is added only when a filter is configured; it searches the whole subtree
        // below the search base and dereferences aliases.
        if (configuration.getUserSearchFilter() != null && !configuration.getUserSearchFilter().isEmpty()) {
            FilterBasedLdapUserSearch userSearch =
                    new FilterBasedLdapUserSearch(configuration.getUserSearchBase(), configuration.getUserSearchFilter(), contextSource);
            // to support user search in sub tree
            userSearch.setSearchSubtree(true);
            // Search time limit in milliseconds.
            userSearch.setSearchTimeLimit(1000);
            userSearch.setDerefLinkFlag(true);
            ldapAuthenticator.setUserSearch(userSearch);
        }
        if (dnPatterns != null) {
            ldapAuthenticator.setUserDnPatterns(dnPatterns);
        }
        return ldapAuthenticator;
    }

    /**
     * check if the ad/ldap is configured correctly
     *
     * @param pattern ad/ldap url pattern {@link Pattern}
     * @param urls    ad. ldap urls
     */
    private void checkAdLdapUrl(Pattern pattern, String urls) {
        // StringUtils.split drops empty tokens, so "a,,b" checks only "a" and "b"; the scheme is
        // the text before "//", e.g. "ldaps:", and a mix of "ldap:" and "ldaps:" leaves two
        // entries and is rejected.
        String[] urlArray = StringUtils.split(urls, ",");
        Set<String> schemaSet = new HashSet<>();
        for (String url : urlArray) {
            if (!pattern.matcher(url).matches()) {
                throw new IllegalArgumentException("urls is invalid");
            }
            schemaSet.add(StringUtils.substringBefore(url, "//"));
        }
        if (schemaSet.size() > 1) {
            throw new IllegalArgumentException("The url is not all ldaps or ldap");
        }
    }

    /**
     * check if ad/ldap url timeout is set correctly
     *
     * @param timeout ad/ldap url timeout/ms
     * @return the checked ad/ldap timeout
     */
    private int checkAdLdapTimeout(Integer timeout) {
        // A null timeout yields 0, meaning no timeout properties; bounds are inclusive, so 2500 is
        // returned as is and 500 throws.
        if (timeout == null) {
            return 0;
        }
        if (timeout < 1000) {
            throw new IllegalArgumentException("timeout cannot be less than 1000");
        }
        if (timeout > 3000) {
            throw new IllegalArgumentException("timeout cannot be greater than 3000");
        }
        return timeout;
    }
}
