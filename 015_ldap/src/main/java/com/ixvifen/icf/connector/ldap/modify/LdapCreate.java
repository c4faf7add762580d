/*
 * Turns a set of framework attributes into one LDAP add. The DN comes from the name attribute,
 * objectClass from the schema mapping, the password through passwordAttribute and other attributes
 * through toLdapAttribute, and group membership is applied after the entry exists. The static
 * helpers are shared: modifications builds modify items under the same value rules, and
 * modifyMember adds or removes a member DN on a group entry.
 */
package com.ixvifen.icf.connector.ldap.modify;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeUtil;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Password;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.naming.NamingException;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Adds one entry: DN from {@code __NAME__}, the configured LDAP classes, the RDN value, the
 * password, and membership in the groups of {@code ldapGroups}.
 */
public class LdapCreate {

    private final LdapConnection conn;

    private final ObjectClass oclass;

    private final Set<Attribute> attrs;

    public LdapCreate(LdapConnection conn, ObjectClass oclass, Set<Attribute> attrs, OperationOptions options) {
        this.conn = conn;
        this.oclass = oclass;
        this.attrs = attrs;
    }

    public Uid execute() {
        LdapSchemaMapping mapping = conn.getSchemaMapping();
        String dn = AttributeUtil.getAsStringValue(AttributeUtil.find(Name.NAME, attrs));
        if (dn == null || dn.isBlank()) {
            throw new ConnectorException("The " + Name.NAME + " attribute is missing.");
        }
        LdapName name = LdapSearches.toName(dn);
        // The true flag makes attribute IDs case-insensitive, so cn and CN in the input land on
        // the same attribute.
        BasicAttributes ldapAttrs = new BasicAttributes(true);
        BasicAttribute objectClass = new BasicAttribute("objectClass");
        for (String c : mapping.getLdapClasses(oclass)) {
            objectClass.add(c);
        }
        ldapAttrs.put(objectClass);
        // Group DNs are only remembered at this point, because the member can be added to a group
        // only after the entry exists.
        List<Object> groups = null;
        for (Attribute attr : attrs) {
            if (LdapSchemaMapping.LDAP_GROUPS.equals(attr.getName())) {
                groups = attr.getValue();
            } else if (Password.NAME.equals(attr.getName())) {
                BasicAttribute password = passwordAttribute(conn, attr);
                // Attributes with no values are left out, since an LDAP add does not accept an
                // attribute without values.
                if (password.size() > 0) {
                    ldapAttrs.put(password);
                }
            } else if (!isDropped(attr.getName())) {
                BasicAttribute ldapAttr = toLdapAttribute(attr);
                if (ldapAttr.size() > 0) {
                    ldapAttrs.put(ldapAttr);
                }
            }
        }
        // LdapName counts RDNs from the right, so the last index is the leftmost RDN: for
        // cn=jdoe,ou=people it is cn=jdoe. Its value must be present in the entry, so it is added
        // when the input lacks it.
        Rdn rdn = name.getRdn(name.size() - 1);
        javax.naming.directory.Attribute rdnAttr = ldapAttrs.get(rdn.getType());
        if (rdnAttr == null) {
            ldapAttrs.put(rdn.getType(), rdn.getValue());
        } else if (!rdnAttr.contains(rdn.getValue())) {
            rdnAttr.add(rdn.getValue());
        }
        try {
            // The context returned for the new entry is closed at once, and only the cached
            // connection is kept.
            conn.getInitialContext().createSubcontext(name, ldapAttrs).close();
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
        // Groups are handled one at a time after the add, so a failure on one group throws when
        // the entry has already been created and the earlier groups have already been updated.
        if (groups != null) {
            for (Object group : groups) {
                addMember(conn, group.toString(), name.toString());
            }
        }
        return mapping.createUid(oclass, name.toString());
    }

    /** Framework-only names that are not LDAP attributes ({@code __X__}), left out of the entry. */
    static boolean isDropped(String name) {
        // && binds tighter than ||, so besides the name and Uid attributes, any name that both
        // starts and ends with two underscores, such as __ENABLE__, is dropped; a name like __x is
        // kept.
        return Name.NAME.equals(name) || Uid.NAME.equals(name) || name.startsWith("__") && name.endsWith("__");
    }

    /** The LDAP attribute of a framework attribute, without null and empty values. */
    static BasicAttribute toLdapAttribute(Attribute attr) {
        BasicAttribute ldapAttr = new BasicAttribute(attr.getName());
        if (attr.getValue() != null) {
            // byte[] values pass through unchanged as binary, guarded strings are revealed, and
            // null or empty values are skipped, so [null, "", "a"] yields the single value a.
            for (Object value : attr.getValue()) {
                if (value instanceof GuardedString guarded) {
                    ldapAttr.add(reveal(guarded));
                } else if (value instanceof byte[]) {
                    ldapAttr.add(value);
                } else if (value != null && !value.toString().isEmpty()) {
                    ldapAttr.add(value.toString());
                }
            }
        }
        return ldapAttr;
    }

    /**
     * {@code __PASSWORD__} as userPassword, or as AD's unicodePwd (quoted, UTF-16LE) when the
     * directory schema knows that attribute.
     */
    static BasicAttribute passwordAttribute(LdapConnection conn, Attribute attr) {
        boolean ad = conn.getSchemaMapping().hasLdapAttribute("unicodePwd");
        BasicAttribute ldapAttr = new BasicAttribute(ad ? "unicodePwd" : "userPassword");
        if (attr.getValue() != null) {
            for (Object value : attr.getValue()) {
                String text = value instanceof GuardedString guarded ? reveal(guarded) : value == null ? null : value.toString();
                if (text != null && !text.isEmpty()) {
                    // For AD the password pw becomes the four characters "pw" including the
                    // quotes, which is 8 bytes in UTF-16LE.
                    ldapAttr.add(ad ? ("\"" + text + "\"").getBytes(StandardCharsets.UTF_16LE) : text);
                }
            }
        }
        return ldapAttr;
    }

    static String reveal(GuardedString guarded) {
        StringBuilder sb = new StringBuilder();
        guarded.access(chars -> sb.append(chars));
        return sb.toString();
    }

    static void addMember(LdapConnection conn, String groupDN, String memberDN) {
        modifyMember(conn, groupDN, memberDN, DirContext.ADD_ATTRIBUTE);
    }

    static void modifyMember(LdapConnection conn, String groupDN, String memberDN, int op) {
        String member = conn.getConfiguration().getGroupMemberAttribute();
        // Adding an existing member and removing a missing one both end quietly, so a membership
        // change can be repeated; any other failure is mapped by asConnectorException.
        try {
            conn.getInitialContext().modifyAttributes(LdapSearches.toName(groupDN),
                    new ModificationItem[]{new ModificationItem(op, new BasicAttribute(member, memberDN))});
        } catch (AttributeInUseException e) {
            // already a member
        } catch (javax.naming.directory.NoSuchAttributeException e) {
            // not a member
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
    }

    static List<ModificationItem> modifications(LdapConnection conn, Set<Attribute> attrs, int op) {
        List<ModificationItem> mods = new ArrayList<>();
        for (Attribute attr : attrs) {
            if (Password.NAME.equals(attr.getName())) {
                mods.add(new ModificationItem(op, passwordAttribute(conn, attr)));
            } else if (!isDropped(attr.getName()) && !LdapSchemaMapping.LDAP_GROUPS.equals(attr.getName())) {
                BasicAttribute ldapAttr = toLdapAttribute(attr);
                // An empty attribute is kept only for REPLACE, where replacing with no values
                // removes the attribute. For ADD or REMOVE it is skipped, because a REMOVE without
                // values would delete every value. ldapGroups never becomes an item here.
                if (op == DirContext.REPLACE_ATTRIBUTE || ldapAttr.size() > 0) {
                    mods.add(new ModificationItem(op, ldapAttr));
                }
            }
        }
        return mods;
    }
}
