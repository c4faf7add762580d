/*
 * Maps each supported directory type to a connector bundle name, bundle version and connector
 * class name, and joins them into a lookup key. Callers pass a type code and a version to
 * getConnectorKey. The constants supply only the bundle and connector names.
 */
package com.ixvifen.bcidaas.bridge.api.enumType;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum ConnectorType {
    LDAP("LDAP", "bcidaas-icf-connector-ldap", "1.5.1.0-SNAPSHOT", "com.ixvifen.icf.connector.ldap.LdapConnector", "LDAP类型"),
    AD("AD", "bcidaas-icf-connector-ldap", "1.5.1.0-SNAPSHOT", "com.ixvifen.icf.connector.ldap.LdapConnector", "AD类型"),
    /**
     * Fallback used when no code matches. getConnectorKey rejects it, so it never yields a key.
     */
    UNKNOWN("UNKNOWN", "velmedor-connector-ldap", "", "", "Unable to identify type");

    private String type;
    private String bundleName;
    private String bundleVersion;
    private String connectorName;
    private String typeDesc;

    ConnectorType(String type, String bundleName, String bundleVersion, String connectorName, String typeDesc) {
        this.type = type;
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.connectorName = connectorName;
        this.typeDesc = typeDesc;
    }

    public String getType() {
        return type;
    }

    public String getBundleName() {
        return bundleName;
    }

    /**
     * Replaces the version on the shared enum constant, so every later reader of that constant
     * sees the new value. getConnectorKey ignores this stored value and uses its own argument.
     */
    public String setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
        return bundleVersion;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public static String getConnectorKey(String type, String bundleVersion) {
        ConnectorType[] connectorTypes = ConnectorType.values();
        // The match is exact and case-sensitive, so null or "ldap" finds nothing and falls through
        // to UNKNOWN, which the next line rejects.
        ConnectorType result = Arrays.stream(connectorTypes).filter(connectorType -> connectorType.getType().equals(type)).findFirst().orElse(UNKNOWN);
        if (ConnectorType.UNKNOWN.equals(result)) throw new IllegalArgumentException("Unable to identify type");
        if (StringUtils.isBlank(result.getBundleName())) throw new IllegalArgumentException("bundleName may not be null");
        if (StringUtils.isBlank(bundleVersion)) throw new IllegalArgumentException("bundleVersion may not be null");
        if (StringUtils.isBlank(result.getConnectorName()))
            throw new IllegalArgumentException("connectorName may not be null");

        StringBuffer sb = new StringBuffer();
        // For example, ("AD", "2.0") gives
        // bcidaas-icf-connector-ldap:2.0:com.ixvifen.icf.connector.ldap.LdapConnector.
        return sb.append(result.getBundleName()).append(":").append(bundleVersion).append(":").append(result.getConnectorName()).toString();
    }

}
