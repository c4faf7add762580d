/*
 * Reports directory changes recorded in a change-log subtree as sync deltas for one object class.
 * getLatestSyncToken reads the newest change number from the root DSE, and sync lists the log
 * entries numbered after a token, sorts them and hands each to handle. handle works out the
 * entry's name after the change, skips names outside every configured base context, and either
 * reports a deletion from the log's own copy of the deleted entry or reads the entry as it is now.
 * Each delta carries its change number as token, and a handler that returns false stops the run.
 */
package com.ixvifen.icf.connector.ldap.sync.sunds;

import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.search.LdapFilter;
import com.ixvifen.icf.connector.ldap.search.LdapSearch;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.SyncDeltaBuilder;
import com.ixvifen.icf.framework.common.objects.SyncDeltaType;
import com.ixvifen.icf.framework.common.objects.SyncResultsHandler;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/**
 * Sync from a Sun-DS-style change log ({@code cn=changelog}, root DSE {@code lastChangeNumber}):
 * the changes after the token, under a base context and of the object class, in order.
 */
public class SunDSChangeLogSyncStrategy {

    /**
     * One-level searches under this entry return the change-log records, one entry per change.
     */
    private static final String CHANGELOG = "cn=changelog";

    private final LdapConnection conn;

    private final ObjectClass oclass;

    public SunDSChangeLogSyncStrategy(LdapConnection conn, ObjectClass oclass) {
        this.conn = conn;
        this.oclass = oclass;
    }

    public SyncToken getLatestSyncToken() {
        try {
            // The empty name addresses the root DSE; only lastChangeNumber is requested.
            Attributes rootDse = conn.getInitialContext().getAttributes("", new String[]{"lastChangeNumber"});
            Attribute last = rootDse.get("lastChangeNumber");
            // A directory that publishes no lastChangeNumber gives token 0, so a later sync from
            // it starts at change 1.
            return new SyncToken(last == null ? 0 : Integer.parseInt(last.get().toString()));
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
    }

    public void sync(SyncToken token, SyncResultsHandler handler, OperationOptions options) {
        // A missing token or token value counts as 0; any other value must parse as an int. For
        // token 41 the filter below asks for changeNumber>=42.
        int from = token == null || token.getValue() == null ? 0 : Integer.parseInt(token.getValue().toString());
        // Count limit 0 reads every matching log entry in one search; a missing log subtree yields
        // an empty list instead of an error.
        List<SearchResult> changes = LdapSearches.search(conn.getInitialContext(), CHANGELOG, SearchControls.ONELEVEL_SCOPE,
                "(&(objectClass=changeLogEntry)(changeNumber>=" + (from + 1) + "))",
                new String[]{"changeNumber", "targetDN", "changeType", "newRDN", "newSuperior", "deletedEntryAttrs"}, 0);
        List<Object[]> ordered = new ArrayList<>();
        try {
            for (SearchResult change : changes) {
                int number = Integer.parseInt(text(change.getAttributes(), "changeNumber"));
                // Rechecked here, so nothing at or below the token is handled whatever the server
                // returned.
                if (number > from) {
                    ordered.add(new Object[]{number, change.getAttributes()});
                }
            }
            // The search gives no order, so changes are sorted by number to be reported oldest
            // first.
            ordered.sort(Comparator.comparingInt(o -> (Integer) o[0]));
            for (Object[] change : ordered) {
                // A false from the handler ends the sync at once and leaves later changes for the
                // next run.
                if (!handle((Integer) change[0], (Attributes) change[1], handler)) {
                    return;
                }
            }
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
    }

    private boolean handle(int number, Attributes change, SyncResultsHandler handler) throws NamingException {
        // For renames the log keeps the old name here; the new one is built below.
        LdapName target = LdapSearches.toName(text(change, "targetDN"));
        String type = text(change, "changeType").toLowerCase(Locale.ROOT);
        LdapName current = target;
        if (type.equals("modrdn") || type.equals("moddn")) {
            String superior = text(change, "newSuperior");
            // Without newSuperior the entry keeps its parent: for target
            // uid=a,ou=People,dc=example,dc=com the prefix of size minus one is
            // ou=People,dc=example,dc=com, and adding newRDN cn=b gives
            // cn=b,ou=People,dc=example,dc=com.
            LdapName parent = superior != null ? LdapSearches.toName(superior)
                    : (LdapName) target.getPrefix(Math.max(0, target.size() - 1));
            // The parent is cloned before add, so a name parsed from newSuperior or taken from the
            // target is never changed in place.
            current = (LdapName) parent.clone();
            current.add(text(change, "newRDN"));
        }
        // A change outside every base context is skipped, but true keeps the sync going.
        if (!underBaseContext(current)) {
            return true;
        }
        // The token is this change's number, so a consumer that stores it resumes right after this
        // change.
        SyncDeltaBuilder delta = new SyncDeltaBuilder().setToken(new SyncToken(number)).setObjectClass(oclass);
        if (type.equals("delete")) {
            String uid = deletedUid(text(change, "deletedEntryAttrs"));
            // Without a uid value in the log text, or without every mapped class on the deleted
            // entry, there is no delete to report for this class.
            if (uid == null || !deletedOfClass(text(change, "deletedEntryAttrs"))) {
                return true;
            }
            return handler.handle(delta.setDeltaType(SyncDeltaType.DELETE).setUid(new Uid(uid)).build());
        }
        List<ConnectorObject> found = new ArrayList<>();
        // The entry is read now by its current name and through the class filter, so the delta
        // shows today's state, not the state at this change number.
        new LdapSearch(conn, oclass, LdapFilter.forEntryDN(current.toString()), found::add, null).execute();
        if (found.isEmpty()) {
            // gone since, or not of the class
            return true;
        }
        ConnectorObject object = found.get(0);
        return handler.handle(delta.setDeltaType(SyncDeltaType.CREATE_OR_UPDATE).setUid(object.getUid()).setObject(object).build());
    }

    private boolean underBaseContext(LdapName dn) {
        for (String base : conn.getConfiguration().getBaseContexts()) {
            // LdapName.startsWith compares the rightmost RDNs, so this is true for the base itself
            // and for every entry below it.
            if (dn.startsWith(LdapSearches.toName(base))) {
                return true;
            }
        }
        return false;
    }

    /** The uid attribute's value in the LDIF text of a deleted entry. */
    private String deletedUid(String ldif) {
        // The first value wins; null when the attribute is absent.
        return ldifValues(ldif, conn.getSchemaMapping().getUidAttribute()).stream().findFirst().orElse(null);
    }

    private boolean deletedOfClass(String ldif) {
        List<String> classes = ldifValues(ldif, "objectClass");
        // Every LDAP class mapped to the object class must be among the deleted entry's
        // objectClass values, compared without case.
        for (String c : conn.getSchemaMapping().getLdapClasses(oclass)) {
            if (classes.stream().noneMatch(c::equalsIgnoreCase)) {
                return false;
            }
        }
        return true;
    }

    private static List<String> ldifValues(String ldif, String attr) {
        List<String> values = new ArrayList<>();
        if (ldif != null) {
            // LDIF lines are split on LF or CRLF; folded continuation lines are not joined.
            for (String line : ldif.split("\\r?\\n")) {
                int colon = line.indexOf(':');
                // The name before the first colon must match without case; a line starting with
                // the name and two colons is skipped, so only plain values are taken.
                if (colon > 0 && line.substring(0, colon).equalsIgnoreCase(attr) && !line.startsWith(attr + "::")) {
                    values.add(line.substring(colon + 1).trim());
                }
            }
        }
        return values;
    }

    private static String text(Attributes attrs, String name) throws NamingException {
        Attribute attr = attrs.get(name);
        // An absent or empty attribute gives null, which callers treat as not present.
        if (attr == null || attr.size() == 0) {
            return null;
        }
        Object value = attr.get();
        // Only the first value is read; byte values are decoded as UTF-8.
        return value instanceof byte[] b ? new String(b, java.nio.charset.StandardCharsets.UTF_8) : value.toString();
    }
}
