/*
 * Builds Spring Security LDAP user details from a directory entry, taking the DN from the context
 * and the username as passed in. The authorities come from the populator rather than from the
 * authorities argument. Writing a user back to the directory is not supported.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth;

import java.util.Collection;

import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

public class LdapUserDetailsMapper implements UserDetailsContextMapper {

    private LdapAuthoritiesPopulator ldapAuthoritiesPopulatorl = new CustomLdapAuthoritiesPopulator();

    @Override
    public UserDetails mapUserFromContext(DirContextOperations ctx, String username, Collection<? extends GrantedAuthority> authorities) {
        String dn = ctx.getNameInNamespace();
        LdapUserDetailsImpl.Essence essence = new LdapUserDetailsImpl.Essence();
        essence.setDn(dn);
        essence.setUsername(username);
        essence.setDn(dn);
        // The authorities parameter is not used; the returned details carry only what the
        // populator yields for this context and username.
        essence.setAuthorities(ldapAuthoritiesPopulatorl.getGrantedAuthorities(ctx, username));
        return essence.createUserDetails();
    }

    @Override
    public void mapUserToContext(UserDetails user, DirContextAdapter ctx) {
        // Any attempt to map a user into a directory context throws.
        throw new UnsupportedOperationException();
    }
}
