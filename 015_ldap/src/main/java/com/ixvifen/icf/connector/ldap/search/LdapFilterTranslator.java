/*
 * Translates framework filters into LDAP filter strings for one object class, building an
 * LdapFilter for each leaf and joining leaves through LdapFilter and/or. Most comparisons go
 * through compare, which maps the framework attribute name to an LDAP name and escapes the value.
 * __NAME__ equality instead yields a DN to read directly, and __UID__ equality uses the filter of
 * the schema mapping. A leaf that cannot be expressed yields null.
 */
package com.ixvifen.icf.connector.ldap.search;

import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeUtil;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.attributes.Code;
import com.ixvifen.icf.framework.common.objects.attributes.Fullname;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;
import com.ixvifen.icf.framework.common.objects.filter.AbstractFilterTranslator;
import com.ixvifen.icf.framework.common.objects.filter.ContainsFilter;
import com.ixvifen.icf.framework.common.objects.filter.EndsWithFilter;
import com.ixvifen.icf.framework.common.objects.filter.EqualsFilter;
import com.ixvifen.icf.framework.common.objects.filter.GreaterThanFilter;
import com.ixvifen.icf.framework.common.objects.filter.GreaterThanOrEqualFilter;
import com.ixvifen.icf.framework.common.objects.filter.LessThanFilter;
import com.ixvifen.icf.framework.common.objects.filter.LessThanOrEqualFilter;
import com.ixvifen.icf.framework.common.objects.filter.StartsWithFilter;

/**
 * Turns framework filters into RFC 4515 filters: {@code __UID__} compares the uid attribute,
 * {@code __NAME__} equality selects one DN; values are escaped.
 */
public class LdapFilterTranslator extends AbstractFilterTranslator<LdapFilter> {

    private final LdapSchemaMapping mapping;

    private final ObjectClass oclass;

    /**
     * The object class decides whether Fullname and Code map to LDAP attributes; see ldapName.
     */
    public LdapFilterTranslator(LdapSchemaMapping mapping, ObjectClass oclass) {
        this.mapping = mapping;
        this.oclass = oclass;
    }

    @Override
    protected LdapFilter createAndExpression(LdapFilter left, LdapFilter right) {
        // Null when the two sides name different DNs. Otherwise the native filters are joined with
        // & and a DN from either side is kept.
        return left.and(right);
    }

    @Override
    protected LdapFilter createOrExpression(LdapFilter left, LdapFilter right) {
        return left.or(right);
    }

    @Override
    protected LdapFilter createEqualsExpression(EqualsFilter filter, boolean not) {
        Attribute attr = filter.getAttribute();
        // Only a positive __NAME__ match becomes a DN look-up. A negated one reaches compare,
        // where the __ prefix makes ldapName return null.
        if (Name.NAME.equals(attr.getName()) && !not) {
            return LdapFilter.forEntryDN(AttributeUtil.getAsStringValue(attr));
        }
        if (Uid.NAME.equals(attr.getName())) {
            // Equality on the uid, and its negation, go through the mapping, so a configured
            // objectGUID uid is matched on its byte form.
            return negate(mapping.uidFilter(AttributeUtil.getAsStringValue(attr)), not);
        }
        return compare(attr, "=", "", "", not);
    }

    @Override
    protected LdapFilter createContainsExpression(ContainsFilter filter, boolean not) {
        // Wildcards go around the escaped value: contains on sn with mit gives (sn=*mit*),
        // starts-with gives (sn=mit*) and ends-with gives (sn=*mit).
        return compare(filter.getAttribute(), "=", "*", "*", not);
    }

    @Override
    protected LdapFilter createStartsWithExpression(StartsWithFilter filter, boolean not) {
        return compare(filter.getAttribute(), "=", "", "*", not);
    }

    @Override
    protected LdapFilter createEndsWithExpression(EndsWithFilter filter, boolean not) {
        return compare(filter.getAttribute(), "=", "*", "", not);
    }

    @Override
    protected LdapFilter createGreaterThanOrEqualExpression(GreaterThanOrEqualFilter filter, boolean not) {
        return compare(filter.getAttribute(), ">=", "", "", not);
    }

    @Override
    protected LdapFilter createLessThanOrEqualExpression(LessThanOrEqualFilter filter, boolean not) {
        return compare(filter.getAttribute(), "<=", "", "", not);
    }

    @Override
    protected LdapFilter createGreaterThanExpression(GreaterThanFilter filter, boolean not) {
        // LDAP has no strict comparison, so greater-than is the negation of <=. Example: age > 30
        // becomes (!(age<=30)), and a negated one becomes (age<=30).
        return compare(filter.getAttribute(), "<=", "", "", !not);
    }

    @Override
    protected LdapFilter createLessThanExpression(LessThanFilter filter, boolean not) {
        // Less-than likewise negates >=, so age < 30 becomes (!(age>=30)).
        return compare(filter.getAttribute(), ">=", "", "", !not);
    }

    private LdapFilter compare(Attribute attr, String op, String before, String after, boolean not) {
        String name = ldapName(attr.getName());
        // Null for names with no LDAP counterpart or a missing value. Escaping the value keeps
        // characters such as * and ( from changing the filter.
        if (name == null || AttributeUtil.getSingleValue(attr) == null) {
            return null;
        }
        return negate("(" + name + op + before + LdapSearches.escape(AttributeUtil.getAsStringValue(attr)) + after + ")", not);
    }

    /**
     * Uid maps to the configured uid attribute, Fullname on accounts to sn, and Code on
     * organizations to description. Any other name starting with __ has no LDAP attribute, and the
     * rest pass through unchanged.
     */
    private String ldapName(String name) {
        if (Uid.NAME.equals(name)) {
            return mapping.getUidAttribute();
        } else if (Fullname.NAME.equals(name) && ObjectClass.ACCOUNT.equals(oclass)) {
            return "sn";
        } else if (Code.NAME.equals(name) && ObjectClass.ORGANIZATION.equals(oclass)) {
            return "description";
        }
        return name.startsWith("__") ? null : name;
    }

    private static LdapFilter negate(String filter, boolean not) {
        return LdapFilter.forNativeFilter(not ? "(!" + filter + ")" : filter);
    }
}
