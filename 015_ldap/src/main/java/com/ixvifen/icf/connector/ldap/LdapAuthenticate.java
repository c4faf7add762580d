/*
 * Resolves a user name to exactly one directory entry, then either binds as that entry with the
 * given password or only returns its Uid. A name that parses as a DN is first read directly. If it
 * does not parse, or the direct read finds nothing, the configured user name attributes are
 * searched under every base context.
 */
package com.ixvifen.icf.connector.ldap;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.ArrayList;
import java.util.List;
import javax.naming.InvalidNameException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/**
 * Finds an account by DN or by one of the user name attributes and binds as it.
 */
public class LdapAuthenticate {

    private final LdapConnection conn;

    private final ObjectClass oclass;

    private final String username;

    public LdapAuthenticate(LdapConnection conn, ObjectClass oclass, String username, OperationOptions options) {
        this.conn = conn;
        this.oclass = oclass;
        this.username = username;
    }

    /**
     * findDN runs outside the try, so a missing or ambiguous account surfaces with its own
     * message; only a failed bind is rewrapped with the user name.
     */
    public Uid authenticate(GuardedString password) {
        String dn = findDN();
        try {
            conn.authenticate(dn, password);
        } catch (ConnectorException e) {
            throw new ConnectorException("Authentication failed for " + username, e);
        }
        return conn.getSchemaMapping().createUid(oclass, dn);
    }

    /**
     * Performs the same lookup as authenticate but makes no bind, so no password is checked.
     */
    public Uid resolveUsername() {
        return conn.getSchemaMapping().createUid(oclass, findDN());
    }

    /** The DN of the one account the user name names; throws when there is none or several. */
    private String findDN() {
        if (username == null || username.isBlank()) {
            throw new ConnectorException("No user name given.");
        }
        String[] classes = conn.getSchemaMapping().getLdapClasses(oclass);
        // Builds an OR filter over the user name attributes with the escaped name; for uid and cn
        // and the name jdoe it is (|(uid=jdoe)(cn=jdoe)).
        StringBuilder query = new StringBuilder("(|");
        for (String attr : conn.getConfiguration().getAccountUserNameAttributes()) {
            query.append("(").append(attr).append("=").append(LdapSearches.escape(username)).append(")");
        }
        query.append(")");
        List<String> found = new ArrayList<>();
        try {
            // LdapName throws InvalidNameException for text with no type=value part, such as jdoe,
            // and that sends the lookup to the attribute search.
            LdapName dn = new LdapName(username);
            if (dn.size() > 0) {
                for (SearchResult r : LdapSearches.search(conn.getInitialContext(), username, SearchControls.OBJECT_SCOPE,
                        LdapSearches.classFilter(classes, null), new String[0], 1)) {
                    found.add(r.getNameInNamespace());
                }
            }
        } catch (InvalidNameException e) {
            // not a DN: looked up by attribute below
        }
        if (found.isEmpty()) {
            String filter = LdapSearches.classFilter(classes, query.toString());
            for (String base : conn.getConfiguration().getBaseContexts()) {
                for (SearchResult r : LdapSearches.search(conn.getInitialContext(), base, SearchControls.SUBTREE_SCOPE,
                        filter, new String[0], 0)) {
                    found.add(r.getNameInNamespace());
                }
            }
        }
        // Exactly one hit is required. Results from all base contexts go into one list, so the
        // same entry reached under two nested bases also counts as more than one.
        if (found.size() != 1) {
            throw new ConnectorException(found.isEmpty() ? "No account " + username : "More than one account " + username);
        }
        return found.get(0);
    }
}
