/*
 * Applies changes to the entry of one uid. update resolves the DN, renames or moves the entry when
 * __NAME__ holds a different DN, and replaces the given values on the entry at its new DN. It then
 * makes the group memberships match ldapGroups and reads the uid back from the directory.
 * addAttributeValues and removeAttributeValues add or remove values and group memberships without
 * renaming, and return the uid unchanged. Every call looks the DN up afresh through
 * LdapSearches.findEntryDN.
 */
package com.ixvifen.icf.connector.ldap.modify;

import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeUtil;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/**
 * Changes the entry of one uid: rename/move when {@code __NAME__} names another DN, replaced or
 * added/removed values, and the group membership of {@code ldapGroups}.
 */
public class LdapUpdate {

    private final LdapConnection conn;

    private final ObjectClass oclass;

    private final Uid uid;

    public LdapUpdate(LdapConnection conn, ObjectClass oclass, Uid uid) {
        this.conn = conn;
        this.oclass = oclass;
        this.uid = uid;
    }

    public Uid update(Set<Attribute> attrs) {
        LdapName dn = LdapSearches.toName(LdapSearches.findEntryDN(conn, oclass, uid));
        try {
            Attribute nameAttr = AttributeUtil.find(Name.NAME, attrs);
            String newDn = nameAttr == null ? null : AttributeUtil.getAsStringValue(nameAttr);
            // DNs are compared as parsed LdapName values rather than as text, and a null or blank
            // __NAME__ means no rename.
            if (newDn != null && !newDn.isBlank() && !LdapSearches.toName(newDn).equals(dn)) {
                conn.getInitialContext().rename(dn, LdapSearches.toName(newDn));
                // Later steps must use the new DN, because after the rename the old one no longer
                // names the entry.
                dn = LdapSearches.toName(newDn);
            }
            List<ModificationItem> mods = LdapCreate.modifications(conn, attrs, DirContext.REPLACE_ATTRIBUTE);
            if (!mods.isEmpty()) {
                conn.getInitialContext().modifyAttributes(dn, mods.toArray(new ModificationItem[0]));
            }
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
        Attribute groups = AttributeUtil.find(LdapSchemaMapping.LDAP_GROUPS, attrs);
        if (groups != null) {
            // A present ldapGroups attribute with no values becomes an empty list, which removes
            // the entry from every group it is found in.
            replaceGroups(dn.toString(), groups.getValue() == null ? List.of() : groups.getValue());
        }
        // read again: a rename or a replaced value may have changed the uid attribute
        return conn.getSchemaMapping().createUid(oclass, dn.toString());
    }

    public Uid addAttributeValues(Set<Attribute> attrs) {
        return modify(attrs, DirContext.ADD_ATTRIBUTE);
    }

    public Uid removeAttributeValues(Set<Attribute> attrs) {
        return modify(attrs, DirContext.REMOVE_ATTRIBUTE);
    }

    /**
     * Shared by add and remove. op goes both to the value modifications and, for each group DN in
     * ldapGroups, to the membership change of that group. The uid is returned as given, since
     * nothing is read back.
     */
    private Uid modify(Set<Attribute> attrs, int op) {
        LdapName dn = LdapSearches.toName(LdapSearches.findEntryDN(conn, oclass, uid));
        List<ModificationItem> mods = LdapCreate.modifications(conn, attrs, op);
        try {
            if (!mods.isEmpty()) {
                conn.getInitialContext().modifyAttributes(dn, mods.toArray(new ModificationItem[0]));
            }
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
        Attribute groups = AttributeUtil.find(LdapSchemaMapping.LDAP_GROUPS, attrs);
        if (groups != null && groups.getValue() != null) {
            for (Object group : groups.getValue()) {
                LdapCreate.modifyMember(conn, group.toString(), dn.toString(),
                        op == DirContext.ADD_ATTRIBUTE ? DirContext.ADD_ATTRIBUTE : DirContext.REMOVE_ATTRIBUTE);
            }
        }
        return uid;
    }

    /** Makes the entry a member of exactly the given groups. */
    private void replaceGroups(String dn, List<Object> wanted) {
        // Wanted group DNs are held as parsed names, so spellings that parse to the same DN count
        // as one group.
        Set<LdapName> target = new HashSet<>();
        for (Object group : wanted) {
            target.add(LdapSearches.toName(group.toString()));
        }
        String member = conn.getConfiguration().getGroupMemberAttribute();
        // Current groups are those of the group classes whose member attribute holds this entry's
        // DN, searched in every base context.
        String filter = LdapSearches.classFilter(conn.getSchemaMapping().getLdapClasses(ObjectClass.GROUP),
                "(" + member + "=" + LdapSearches.escape(dn) + ")");
        Set<LdapName> current = new HashSet<>();
        for (String base : conn.getConfiguration().getBaseContexts()) {
            for (SearchResult result : LdapSearches.search(conn.getInitialContext(), base, SearchControls.SUBTREE_SCOPE,
                    filter, new String[0], 0)) {
                current.add(LdapSearches.toName(result.getNameInNamespace()));
            }
        }
        for (LdapName group : current) {
            // Removing a group from target both marks it as already correct and leaves in target
            // only the groups still to join. Example: with current {A, B} and wanted {B, C}, the
            // entry leaves A, joins C, and B is not touched.
            if (!target.remove(group)) {
                LdapCreate.modifyMember(conn, group.toString(), dn, DirContext.REMOVE_ATTRIBUTE);
            }
        }
        for (LdapName group : target) {
            LdapCreate.modifyMember(conn, group.toString(), dn, DirContext.ADD_ATTRIBUTE);
        }
    }
}
