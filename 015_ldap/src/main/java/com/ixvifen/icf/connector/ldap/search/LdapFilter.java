package com.ixvifen.icf.connector.ldap.search;

/**
 * A translated query: a native LDAP filter, and optionally the exact DN of the one entry asked for.
 */
public final class LdapFilter {

    private final String nativeFilter;

    private final String entryDN;

    private LdapFilter(String nativeFilter, String entryDN) {
        this.nativeFilter = nativeFilter;
        this.entryDN = entryDN;
    }

    public static LdapFilter forNativeFilter(String nativeFilter) {
        return new LdapFilter(nativeFilter, null);
    }

    public static LdapFilter forEntryDN(String entryDN) {
        return new LdapFilter(null, entryDN);
    }

    public String getNativeFilter() {
        return nativeFilter;
    }

    public String getEntryDN() {
        return entryDN;
    }

    /** Both conditions; null when they ask for two different entries (which cannot both hold). */
    LdapFilter and(LdapFilter other) {
        if (entryDN != null && other.entryDN != null && !LdapSearches.toName(entryDN).equals(LdapSearches.toName(other.entryDN))) {
            return null;
        }
        String filter = nativeFilter == null ? other.nativeFilter
                : other.nativeFilter == null ? nativeFilter : "(&" + nativeFilter + other.nativeFilter + ")";
        return new LdapFilter(filter, entryDN != null ? entryDN : other.entryDN);
    }

    /** Either condition; null when a DN is involved (the framework then runs both queries). */
    LdapFilter or(LdapFilter other) {
        if (entryDN != null || other.entryDN != null || nativeFilter == null || other.nativeFilter == null) {
            return null;
        }
        return forNativeFilter("(|" + nativeFilter + other.nativeFilter + ")");
    }
}
