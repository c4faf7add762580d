package com.ixvifen.icf.connector.ldap.search;

import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.exceptions.UnknownUidException;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

/**
 * Look-ups of single entries by uid, and the filter and name helpers the other classes share.
 */
public final class LdapSearches {

    private LdapSearches() {
    }

    /** The DN of the entry of the class with the uid; throws UnknownUidException when none. */
    public static String findEntryDN(LdapConnection conn, ObjectClass oclass, Uid uid) {
        String dn = getEntryDN(conn, oclass, uid);
        if (dn == null) {
            throw new UnknownUidException("No " + oclass.getObjectClassValue() + " with uid " + uid.getSingleValue());
        }
        return dn;
    }

    /**
     * The DN of the entry of the class with the uid under any base context, or null. For
     * organizations a base context entry itself counts whatever its classes (it is the parent of
     * the top organizations).
     */
    public static String getEntryDN(LdapConnection conn, ObjectClass oclass, Uid uid) {
        LdapSchemaMapping mapping = conn.getSchemaMapping();
        String uidFilter = mapping.uidFilter(uid.getSingleValue());
        String filter = classFilter(mapping.getLdapClasses(oclass), uidFilter);
        String[] bases = conn.getConfiguration().getBaseContexts();
        for (String base : bases) {
            List<SearchResult> found = search(conn.getInitialContext(), base, SearchControls.SUBTREE_SCOPE, filter, new String[0], 1);
            if (!found.isEmpty()) {
                return found.get(0).getNameInNamespace();
            }
        }
        if (ObjectClass.ORGANIZATION.equals(oclass)) {
            for (String base : bases) {
                if (!search(conn.getInitialContext(), base, SearchControls.OBJECT_SCOPE, uidFilter, new String[0], 1).isEmpty()) {
                    return base;
                }
            }
        }
        return null;
    }

    /**
     * Runs one search and reads all of its results; a missing base gives none.
     */
    public static List<SearchResult> search(LdapContext ctx, String base, int scope, String filter,
                                            String[] attributes, long countLimit) {
        SearchControls controls = new SearchControls(scope, countLimit, 0, attributes, false, false);
        List<SearchResult> results = new ArrayList<>();
        try {
            NamingEnumeration<SearchResult> en = ctx.search(toName(base), filter, controls);
            try {
                while (en.hasMore()) {
                    results.add(en.next());
                }
            } catch (PartialResultException | javax.naming.SizeLimitExceededException e) {
                // referrals left out, or the count limit reached
            } finally {
                en.close();
            }
        } catch (NameNotFoundException e) {
            return results;
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
        return results;
    }

    /** {@code (&(objectClass=c1)…(query))}; the query alone when there are no classes. */
    public static String classFilter(String[] classes, String query) {
        StringBuilder sb = new StringBuilder();
        int parts = 0;
        for (String c : classes) {
            sb.append("(objectClass=").append(escape(c)).append(")");
            parts++;
        }
        if (query != null) {
            sb.append(query);
            parts++;
        }
        if (parts == 0) {
            return "(objectClass=*)";
        }
        return parts == 1 ? sb.toString() : "(&" + sb + ")";
    }

    /** RFC 4515 escaping of a value. */
    public static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\' -> sb.append("\\5c");
                case '*' -> sb.append("\\2a");
                case '(' -> sb.append("\\28");
                case ')' -> sb.append("\\29");
                case '\0' -> sb.append("\\00");
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Each byte as {@code \xx}. */
    public static String escape(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("\\%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static LdapName toName(String dn) {
        try {
            return new LdapName(dn);
        } catch (InvalidNameException e) {
            throw new ConnectorException("Invalid DN: " + dn, e);
        }
    }

    static String utf8(Object value) {
        return value instanceof byte[] b ? new String(b, StandardCharsets.UTF_8) : String.valueOf(value);
    }
}
