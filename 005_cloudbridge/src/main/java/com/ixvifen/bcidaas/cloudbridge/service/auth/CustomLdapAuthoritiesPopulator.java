/*
 * Turns each single-valued attribute of the authenticated user's LDAP entry into an
 * LdapGrantedAuthority of attribute id and value, for the LDAP provider built in
 * AuthConfiguration.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth;

import com.ixvifen.bcidaas.cloudbridge.agent.exception.GetAttributeException;

import java.util.ArrayList;
import java.util.Collection;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;

public class CustomLdapAuthoritiesPopulator implements LdapAuthoritiesPopulator {
    @Override
    public Collection<? extends GrantedAuthority> getGrantedAuthorities(DirContextOperations userData, String username) {
        Collection<GrantedAuthority> authorities = new ArrayList<>();
        Attributes attributes = userData.getAttributes();
        NamingEnumeration<? extends Attribute> namingEnumerations = attributes.getAll();
        while (namingEnumerations.hasMoreElements()) {
            try {
                Attribute attribute = namingEnumerations.next();
                // A multi-valued attribute, such as several group values, is skipped whole, so
                // each kept key has exactly one value.
                if (attribute.size() > 1) {
                    continue;
                }
                authorities.add(new LdapGrantedAuthority(attribute.getID(), attribute.get()));
            } catch (NamingException e) {
                // One unreadable attribute stops population for the whole user, wrapped in
                // GetAttributeException.
                throw new GetAttributeException("Could not get attribute from " + namingEnumerations, e);
            }
        }
        return authorities;
    }
}
