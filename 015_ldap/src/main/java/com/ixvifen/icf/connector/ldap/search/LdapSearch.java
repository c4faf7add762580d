/*
 * Runs one search for an object class and turns each LDAP entry into a ConnectorObject for the
 * handler. execute builds the filter from the class's LDAP classes and the query, then searches
 * either the single DN of the query or every base context. It requests paged results and follows
 * the server's cookie until the cookie is empty or the handler returns false. toConnectorObject
 * maps attributes through the schema mapping and fills virtual attributes on request, using
 * groupUids and parentUid, which caches parent uids in parentUids for the life of this object. At
 * the end a SearchResultsHandler learns whether the search ran to the end.
 */
package com.ixvifen.icf.connector.ldap.search;

import com.ixvifen.icf.connector.ldap.LdapConfiguration;
import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.objects.AttributeBuilder;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.ConnectorObjectBuilder;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.common.objects.attributes.Code;
import com.ixvifen.icf.framework.common.objects.attributes.Fullname;
import com.ixvifen.icf.framework.common.objects.attributes.GroupMemberOf;
import com.ixvifen.icf.framework.common.objects.attributes.Organization;
import com.ixvifen.icf.framework.common.objects.attributes.Parent;
import com.ixvifen.icf.framework.spi.SearchResultsHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.naming.ldap.SortControl;

/**
 * Searches the base contexts for the entries of one object class and hands each to the handler,
 * reading the server's pages (of the requested page size) to the end.
 */
public class LdapSearch {

    /**
     * Used when the options give no page size, or one of zero or less.
     */
    private static final int DEFAULT_PAGE_SIZE = 100;

    private final LdapConnection conn;

    private final ObjectClass oclass;

    /**
     * May be null; then only the class filter applies and every base context is searched.
     */
    private final LdapFilter query;

    /**
     * Returning false from handle stops the search after the current entry.
     */
    private final ResultsHandler handler;

    private final OperationOptions options;

    private final LdapSchemaMapping mapping;

    /** Uids of parent entries already read, by DN. */
    private final Map<LdapName, String> parentUids = new HashMap<>();

    public LdapSearch(LdapConnection conn, ObjectClass oclass, LdapFilter query, ResultsHandler handler,
                      OperationOptions options) {
        this.conn = conn;
        this.oclass = oclass;
        this.query = query;
        this.handler = handler;
        this.options = options;
        this.mapping = conn.getSchemaMapping();
    }

    public void execute() {
        LdapConfiguration config = conn.getConfiguration();
        // The class filter of the object class's LDAP classes, combined with the query's native
        // filter, which is null for a pure DN query.
        String filter = LdapSearches.classFilter(mapping.getLdapClasses(oclass), query == null ? null : query.getNativeFilter());
        Set<String> wanted = wantedAttributes();
        Integer optionPageSize = options == null ? null : options.getPageSize();
        // Example: a page size of 25 is used as is, while null, 0 or -5 give 100.
        int pageSize = optionPageSize != null && optionPageSize > 0 ? optionPageSize : DEFAULT_PAGE_SIZE;
        List<String> bases = query != null && query.getEntryDN() != null ? List.of(query.getEntryDN())
                : List.of(config.getBaseContexts());
        // A DN query reads just that entry at object scope instead of whole subtrees below the
        // base contexts. The class filter then only checks that the entry has the right class.
        int scope = query != null && query.getEntryDN() != null ? SearchControls.OBJECT_SCOPE : SearchControls.SUBTREE_SCOPE;
        // Zero count and time limits mean no limit, and ldapAttributes decides which attributes
        // come back.
        SearchControls controls = new SearchControls(scope, 0, 0, ldapAttributes(wanted), false, false);

        boolean more = true;
        LdapContext ctx = null;
        try {
            // newInstance gives a context of its own, so the paging controls set on it stay off
            // the shared initial context.
            ctx = conn.getInitialContext().newInstance(null);
            for (String base : bases) {
                // Each base starts a fresh paged search with no cookie.
                byte[] cookie = null;
                do {
                    List<Control> requestControls = new ArrayList<>();
                    // Non-critical controls let a server without paging or sorting answer with all
                    // results at once instead of failing.
                    requestControls.add(new PagedResultsControl(pageSize, cookie, Control.NONCRITICAL));
                    if (config.isUseVlvControls()) {
                        requestControls.add(new SortControl(config.getVlvSortAttribute(), Control.NONCRITICAL));
                    }
                    ctx.setRequestControls(requestControls.toArray(new Control[0]));
                    // The whole page is read and the enumeration closed before the handler sees
                    // any entry. This way the response controls with the cookie can be read, and
                    // the handler's own look-ups run outside the open search.
                    List<javax.naming.directory.SearchResult> page = new ArrayList<>();
                    try {
                        NamingEnumeration<javax.naming.directory.SearchResult> en = ctx.search(LdapSearches.toName(base), filter, controls);
                        try {
                            while (en.hasMore()) {
                                page.add(en.next());
                            }
                        } catch (PartialResultException e) {
                            // referrals are not followed
                        } finally {
                            en.close();
                        }
                    } catch (NameNotFoundException e) {
                        // A missing DN in a DN query means no match, so the loop ends without
                        // results. For a base context the error is raised instead.
                        if (scope == SearchControls.OBJECT_SCOPE) {
                            break;
                        }
                        throw e;
                    }
                    // The cookie is reset first, so a response without a paged control ends the
                    // loop rather than reusing the previous cookie.
                    cookie = null;
                    Control[] responseControls = ctx.getResponseControls();
                    if (responseControls != null) {
                        for (Control control : responseControls) {
                            if (control instanceof PagedResultsResponseControl paged) {
                                cookie = paged.getCookie();
                            }
                        }
                    }
                    for (javax.naming.directory.SearchResult result : page) {
                        if (!handler.handle(toConnectorObject(result, wanted))) {
                            more = false;
                            // The break only leaves this page; more=false then ends the do loop
                            // and, below it, the loop over bases.
                            break;
                        }
                    }
                } while (more && cookie != null && cookie.length > 0);
                if (!more) {
                    break;
                }
            }
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        } catch (IOException e) {
            throw new ConnectorException(e);
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    // closing only
                }
            }
        }
        if (handler instanceof SearchResultsHandler searchResultsHandler) {
            // Passes 0 and true when all pages of all bases were read, and -1 and false when the
            // handler stopped early.
            searchResultsHandler.handleResult(new SearchResult(null, more ? 0 : -1, more));
        }
    }

    /** Requested attribute names, or null for the default set. */
    private Set<String> wantedAttributes() {
        String[] toGet = options == null ? null : options.getAttributesToGet();
        if (toGet == null) {
            return null;
        }
        // The set is case-insensitive, so an asked name matches the attribute ID the server
        // returns in any case.
        Set<String> wanted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        wanted.addAll(List.of(toGet));
        return wanted;
    }

    private String[] ldapAttributes(Set<String> wanted) {
        Set<String> names = new LinkedHashSet<>();
        if (wanted == null) {
            // * asks for all user attributes.
            names.add("*");
        } else {
            for (String name : wanted) {
                if (isFullname(name)) {
                    // Virtual attributes are requested by their LDAP source. Other names starting
                    // with __ are not sent, since they are filled in after the search or not at
                    // all.
                    names.add("sn");
                } else if (isCode(name)) {
                    names.add("description");
                } else if (!name.startsWith("__")) {
                    names.add(name);
                }
            }
        }
        // The uid attribute is always requested, even when * does not cover it, because
        // toConnectorObject fails without it.
        names.add(mapping.getUidAttribute());
        return names.toArray(new String[0]);
    }

    private ConnectorObject toConnectorObject(javax.naming.directory.SearchResult result, Set<String> wanted)
            throws NamingException {
        String dn = result.getNameInNamespace();
        Attributes attrs = result.getAttributes();
        // Every entry must carry the uid attribute; without it the whole search fails with
        // ConnectorException.
        Attribute uid = attrs.get(mapping.getUidAttribute());
        if (uid == null || uid.size() == 0) {
            throw new ConnectorException("No " + mapping.getUidAttribute() + " in " + dn);
        }
        ConnectorObjectBuilder builder = new ConnectorObjectBuilder();
        builder.setObjectClass(oclass);
        builder.setUid(mapping.uidValue(uid.get()));
        builder.setName(dn);
        NamingEnumeration<? extends Attribute> all = attrs.getAll();
        while (all.hasMore()) {
            Attribute attr = all.next();
            String name = attr.getID();
            AttributeInfo info = mapping.getLdapAttribute(oclass, name);
            boolean asked = wanted != null && wanted.contains(name);
            // With explicit attributes, exactly the asked ones are copied, including left-out ones
            // such as objectClass if the server returns them. With the default set, only
            // attributes in the class's schema that are not left out are copied. Example: with no
            // request objectClass is skipped, while asking for objectClass returns it.
            if (asked || info != null && wanted == null && !LdapSchemaMapping.isLeftOut(name)) {
                // The name takes the schema's spelling, and the schema type decides whether values
                // stay bytes. Attributes unknown to the schema fall back to the binary list.
                String schemaName = info != null ? info.getName() : name;
                boolean binary = info != null ? byte[].class.equals(info.getType()) : LdapSchemaMapping.isBinary(name);
                builder.addAttribute(AttributeBuilder.build(schemaName, values(attr, binary)));
            }
        }
        // Virtual attributes are built only when asked for explicitly, since they need extra
        // look-ups or depend on the object class.
        if (wanted != null) {
            for (String name : wanted) {
                if (isFullname(name) && attrs.get("sn") != null) {
                    builder.addAttribute(AttributeBuilder.build(Fullname.NAME, values(attrs.get("sn"), false)));
                } else if (isCode(name) && attrs.get("description") != null) {
                    builder.addAttribute(AttributeBuilder.build(Code.NAME, values(attrs.get("description"), false)));
                } else if (isParent(name)) {
                    // Organization of an account and Parent of an organization both mean the uid
                    // of the entry directly above. With no such entry the attribute is present but
                    // empty.
                    String parentUid = parentUid(dn);
                    builder.addAttribute(AttributeBuilder.build(name.equalsIgnoreCase(Parent.NAME) ? Parent.NAME : Organization.NAME,
                            parentUid == null ? List.of() : List.of(parentUid)));
                } else if (ObjectClass.ACCOUNT.equals(oclass) && GroupMemberOf.NAME.equalsIgnoreCase(name)) {
                    builder.addAttribute(AttributeBuilder.build(GroupMemberOf.NAME, groupUids(dn)));
                }
            }
        }
        return builder.build();
    }

    private boolean isFullname(String name) {
        return ObjectClass.ACCOUNT.equals(oclass) && Fullname.NAME.equalsIgnoreCase(name);
    }

    private boolean isCode(String name) {
        return ObjectClass.ORGANIZATION.equals(oclass) && Code.NAME.equalsIgnoreCase(name);
    }

    private boolean isParent(String name) {
        return ObjectClass.ACCOUNT.equals(oclass) && Organization.NAME.equalsIgnoreCase(name)
                || ObjectClass.ORGANIZATION.equals(oclass) && Parent.NAME.equalsIgnoreCase(name);
    }

    /** Uid of the entry above the DN, null when it is a base context's parent or missing. */
    private String parentUid(String dn) {
        LdapName name = LdapSearches.toName(dn);
        // A DN of one RDN, or the empty DN, has nothing above it.
        if (name.size() <= 1) {
            return null;
        }
        LdapName parent = (LdapName) name.getPrefix(name.size() - 1);
        // computeIfAbsent stores only non-null results, so a parent without a uid is searched
        // again for each child.
        return parentUids.computeIfAbsent(parent, p -> {
            List<javax.naming.directory.SearchResult> found = LdapSearches.search(conn.getInitialContext(), p.toString(),
                    SearchControls.OBJECT_SCOPE, "(objectClass=*)", new String[]{mapping.getUidAttribute()}, 1);
            // A parent that does not exist, or that lacks the uid attribute, gives null.
            if (found.isEmpty() || found.get(0).getAttributes().get(mapping.getUidAttribute()) == null) {
                return null;
            }
            try {
                return mapping.uidValue(found.get(0).getAttributes().get(mapping.getUidAttribute()).get());
            } catch (NamingException e) {
                throw LdapConnection.asConnectorException(e);
            }
        });
    }

    /** Uids of the groups that list the DN as a member. */
    private List<Object> groupUids(String dn) throws NamingException {
        LdapConfiguration config = conn.getConfiguration();
        // Looks for groups of the configured group classes whose member attribute holds the DN, in
        // each base context.
        String filter = LdapSearches.classFilter(mapping.getLdapClasses(ObjectClass.GROUP),
                "(" + config.getGroupMemberAttribute() + "=" + LdapSearches.escape(dn) + ")");
        List<Object> uids = new ArrayList<>();
        for (String base : config.getBaseContexts()) {
            for (javax.naming.directory.SearchResult group : LdapSearches.search(conn.getInitialContext(), base,
                    SearchControls.SUBTREE_SCOPE, filter, new String[]{mapping.getUidAttribute()}, 0)) {
                Attribute uid = group.getAttributes().get(mapping.getUidAttribute());
                // A group without the uid attribute is skipped rather than failing the read.
                if (uid != null) {
                    uids.add(mapping.uidValue(uid.get()));
                }
            }
        }
        return uids;
    }

    /** The values of an attribute, as byte[] for binary attributes and as text otherwise. */
    private static List<Object> values(Attribute attr, boolean binary) throws NamingException {
        List<Object> values = new ArrayList<>();
        NamingEnumeration<?> en = attr.getAll();
        while (en.hasMore()) {
            Object value = en.next();
            if (binary) {
                // Binary values that arrive as text are turned into UTF-8 bytes, so the caller
                // always gets byte[] for a binary attribute.
                values.add(value instanceof byte[] ? value : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            } else {
                values.add(LdapSearches.utf8(value));
            }
        }
        return values;
    }
}
