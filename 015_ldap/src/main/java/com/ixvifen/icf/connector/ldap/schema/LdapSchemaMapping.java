package com.ixvifen.icf.connector.ldap.schema;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.LdapConnector;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.exceptions.UnsupportedObjectOperationException;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.AttributeInfoBuilder;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.ObjectClassInfoBuilder;
import com.ixvifen.icf.framework.common.objects.Schema;
import com.ixvifen.icf.framework.common.objects.SchemaBuilder;
import com.ixvifen.icf.framework.common.objects.attributes.Code;
import com.ixvifen.icf.framework.common.objects.attributes.Fullname;
import com.ixvifen.icf.framework.common.objects.attributes.GroupMemberOf;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Organization;
import com.ixvifen.icf.framework.common.objects.attributes.Parent;
import com.ixvifen.icf.framework.common.objects.attributes.Password;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 * The connector schema, read from the directory schema: the MUST and MAY attributes of the
 * configured LDAP classes and their superclasses, plus the framework attributes the connector maps.
 * {@code __UID__} is the value of the configured uid attribute and {@code __NAME__} the entry DN.
 */
public class LdapSchemaMapping {

    /** Matches entries of any class (look-ups by uid only). */
    public static final ObjectClass ANY_OBJECT_CLASS = new ObjectClass("__ANY__");

    /** Virtual attribute with the DNs of the groups an account belongs to. */
    public static final String LDAP_GROUPS = "ldapGroups";

    public static final String OBJECT_GUID = "objectGUID";

    /** Read as bytes besides the attributes JNDI reads as bytes by itself. */
    public static final List<String> EXTRA_BINARY_ATTRIBUTES = List.of(OBJECT_GUID, "objectSid");

    /** The attributes JNDI returns as byte[] (its own list plus the extra ones), lower case. */
    private static final Set<String> BINARY_ATTRIBUTES = Set.of("userpassword", "javaserializeddata",
            "jpegphoto", "audio", "thumbnailphoto", "thumbnaillogo", "usercertificate", "cacertificate",
            "certificaterevocationlist", "authorityrevocationlist", "crosscertificatepair", "photo",
            "personalsignature", "x500uniqueidentifier", "objectguid", "objectsid");

    private static final Set<String> LEFT_OUT = Set.of("objectclass", "userpassword");

    private final LdapConnection conn;

    private Schema schema;

    /** Per object class: lower-case LDAP attribute name to its info (LDAP attributes only). */
    private final Map<String, Map<String, AttributeInfo>> ldapAttributes = new HashMap<>();

    public LdapSchemaMapping(LdapConnection conn) {
        this.conn = conn;
    }

    public Schema schema() {
        if (schema == null) {
            schema = buildSchema();
        }
        return schema;
    }

    /** The configured LDAP classes of an object class; none for {@link #ANY_OBJECT_CLASS}. */
    public String[] getLdapClasses(ObjectClass oclass) {
        String value = oclass.getObjectClassValue();
        if (ObjectClass.ACCOUNT_NAME.equals(value)) {
            return conn.getConfiguration().getAccountObjectClasses();
        } else if (ObjectClass.ORGANIZATION_NAME.equals(value)) {
            return conn.getConfiguration().getOrganizationObjectClasses();
        } else if (ObjectClass.GROUP_NAME.equals(value)) {
            return conn.getConfiguration().getGroupObjectClasses();
        } else if (ANY_OBJECT_CLASS.equals(oclass)) {
            return new String[0];
        }
        throw new UnsupportedObjectOperationException("ldap.object.operation.unsupported", new String[]{value});
    }

    public String getUidAttribute() {
        return conn.getConfiguration().getUidAttribute();
    }

    /** The LDAP attribute info of a class, found ignoring case, or null. */
    public AttributeInfo getLdapAttribute(ObjectClass oclass, String ldapName) {
        schema();
        Map<String, AttributeInfo> infos = ldapAttributes.get(oclass.getObjectClassValue());
        return infos == null ? null : infos.get(ldapName.toLowerCase(Locale.ROOT));
    }

    /** Whether any mapped class has the LDAP attribute. */
    public boolean hasLdapAttribute(String ldapName) {
        schema();
        return ldapAttributes.values().stream().anyMatch(m -> m.containsKey(ldapName.toLowerCase(Locale.ROOT)));
    }

    /** objectClass and userPassword: kept out of the schema and of read objects. */
    public static boolean isLeftOut(String ldapName) {
        return LEFT_OUT.contains(ldapName.toLowerCase(Locale.ROOT));
    }

    public static boolean isBinary(String ldapName) {
        return BINARY_ATTRIBUTES.contains(ldapName.toLowerCase(Locale.ROOT));
    }

    /** Text of a uid value as read; objectGUID bytes become the 8-4-4-4-12 GUID text. */
    public String uidValue(Object raw) {
        if (raw instanceof byte[] bytes) {
            if (OBJECT_GUID.equalsIgnoreCase(getUidAttribute()) && bytes.length == 16) {
                return guidAsString(bytes);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return raw == null ? null : raw.toString();
    }

    /** LDAP filter matching the entry with the given uid. */
    public String uidFilter(String uid) {
        if (OBJECT_GUID.equalsIgnoreCase(getUidAttribute())) {
            try {
                return "(" + getUidAttribute() + "=" + LdapSearches.escape(guidAsByteArray(uid)) + ")";
            } catch (IllegalArgumentException e) {
                // not a GUID: matched as text, which finds nothing
            }
        }
        return "(" + getUidAttribute() + "=" + LdapSearches.escape(uid) + ")";
    }

    /** The Uid of the entry with the given DN, read from the directory. */
    public Uid createUid(ObjectClass oclass, String dn) {
        try {
            Attributes attrs = conn.getInitialContext().getAttributes(LdapSearches.toName(dn), new String[]{getUidAttribute()});
            Attribute uid = attrs.get(getUidAttribute());
            if (uid == null || uid.size() == 0) {
                throw new ConnectorException("No " + getUidAttribute() + " in " + dn);
            }
            return new Uid(uidValue(uid.get()));
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
    }

    private Schema buildSchema() {
        SchemaBuilder builder = new SchemaBuilder(LdapConnector.class);
        DirContext schemaCtx;
        try {
            schemaCtx = conn.getInitialContext().getSchema("");
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
        for (ObjectClass oclass : List.of(ObjectClass.ACCOUNT, ObjectClass.ORGANIZATION, ObjectClass.GROUP)) {
            ObjectClassInfoBuilder ocBuilder = new ObjectClassInfoBuilder();
            ocBuilder.setType(oclass.getObjectClassValue());
            ocBuilder.addAttributeInfo(new AttributeInfoBuilder(Name.NAME, String.class).setRequired(true).build());
            if (ObjectClass.ACCOUNT.equals(oclass)) {
                ocBuilder.addAttributeInfo(new AttributeInfoBuilder(Password.NAME, GuardedString.class)
                        .setReadable(false).setReturnedByDefault(false).build());
                ocBuilder.addAttributeInfo(new AttributeInfoBuilder(Fullname.NAME, String.class).build());
                ocBuilder.addAttributeInfo(new AttributeInfoBuilder(Organization.NAME, String.class).build());
                ocBuilder.addAttributeInfo(new AttributeInfoBuilder(GroupMemberOf.NAME, String.class)
                        .setMultiValued(true).setReturnedByDefault(false).build());
            } else if (ObjectClass.ORGANIZATION.equals(oclass)) {
                ocBuilder.addAttributeInfo(new AttributeInfoBuilder(Parent.NAME, String.class).build());
                ocBuilder.addAttributeInfo(new AttributeInfoBuilder(Code.NAME, String.class).build());
            }
            Map<String, AttributeInfo> infos = new LinkedHashMap<>();
            Map<String, Boolean> names = new LinkedHashMap<>();
            collectAttributes(schemaCtx, getLdapClasses(oclass), names);
            for (Map.Entry<String, Boolean> entry : names.entrySet()) {
                AttributeInfo info = attributeInfo(schemaCtx, entry.getKey(), entry.getValue());
                infos.put(entry.getKey().toLowerCase(Locale.ROOT), info);
                if (!isLeftOut(entry.getKey())) {
                    ocBuilder.addAttributeInfo(info);
                }
            }
            ldapAttributes.put(oclass.getObjectClassValue(), infos);
            builder.defineObjectClass(ocBuilder.build());
        }
        return builder.build();
    }

    /** Attribute names (first spelling wins) of the classes and their superclasses, true when MUST. */
    private static void collectAttributes(DirContext schemaCtx, String[] classes, Map<String, Boolean> names) {
        Deque<String> todo = new ArrayDeque<>(List.of(classes));
        Set<String> seen = new HashSet<>();
        while (!todo.isEmpty()) {
            String name = todo.poll();
            if (!seen.add(name.toLowerCase(Locale.ROOT))) {
                continue;
            }
            try {
                Attributes def = schemaCtx.getAttributes("ClassDefinition/" + name);
                for (String must : values(def.get("MUST"))) {
                    names.keySet().removeIf(n -> n.equalsIgnoreCase(must));
                    names.put(must, true);
                }
                for (String may : values(def.get("MAY"))) {
                    if (names.keySet().stream().noneMatch(n -> n.equalsIgnoreCase(may))) {
                        names.put(may, false);
                    }
                }
                todo.addAll(values(def.get("SUP")));
            } catch (NamingException e) {
                // a class the server does not define adds nothing
            }
        }
    }

    private static AttributeInfo attributeInfo(DirContext schemaCtx, String name, boolean required) {
        boolean single = false;
        boolean readOnly = false;
        try {
            Attributes def = schemaCtx.getAttributes("AttributeDefinition/" + name);
            single = isTrue(def.get("SINGLE-VALUE"));
            readOnly = isTrue(def.get("NO-USER-MODIFICATION"));
        } catch (NamingException e) {
            // undefined: a multi-valued text attribute
        }
        return new AttributeInfoBuilder(name, isBinary(name) ? byte[].class : String.class)
                .setRequired(required).setMultiValued(!single)
                .setCreateable(!readOnly).setUpdateable(!readOnly).build();
    }

    private static boolean isTrue(Attribute attr) throws NamingException {
        return attr != null && (attr.size() == 0 || "true".equalsIgnoreCase(String.valueOf(attr.get())));
    }

    private static List<String> values(Attribute attr) throws NamingException {
        List<String> list = new java.util.ArrayList<>();
        if (attr != null) {
            NamingEnumeration<?> en = attr.getAll();
            while (en.hasMore()) {
                list.add(String.valueOf(en.next()));
            }
        }
        return list;
    }

    /** AD GUID bytes as text, the first three groups byte-reversed. */
    public static String guidAsString(byte[] guid) {
        int[] order = {3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15};
        StringBuilder res = new StringBuilder();
        for (int i : order) {
            res.append(i < 0 ? "-" : String.format("%02x", guid[i] & 0xFF));
        }
        return res.toString();
    }

    /** The inverse of {@link #guidAsString(byte[])}. */
    public static byte[] guidAsByteArray(String guid) {
        UUID uuid = UUID.fromString(guid);
        byte[] b = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
        return new byte[]{b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6], b[8], b[9], b[10], b[11], b[12],
                b[13], b[14], b[15]};
    }
}
