/*
 * Holds, per connector type code, the bundle name, bundle version and connector class that locate
 * a connector, and builds a colon-joined connector key from them. getConnectorKey finds the
 * constant whose type matches, falls back to UNKNOWN, and throws IllegalArgumentException for
 * UNKNOWN or any blank part. Otherwise it joins the bundle name, the caller's version and the
 * connector class. LDAP and AD share one bundle and connector class, so both give the same key for
 * one version.
 */
package com.ixvifen.bcidaas.bridge.api.enums;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum ConnectorType {
    LDAP("LDAP", "bcidaas-icf-connector-ldap", "1.5.1.0-SNAPSHOT", "com.ixvifen.icf.connector.ldap.LdapConnector", "LDAP类型"),
    AD("AD", "bcidaas-icf-connector-ldap", "1.5.1.0-SNAPSHOT", "com.ixvifen.icf.connector.ldap.LdapConnector", "AD类型"),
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
        return this.type;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    /**
     * Overwrites the version on an enum constant, which is a single shared instance, so every
     * later getBundleVersion on it sees the new value; getConnectorKey never reads it.
     */
    public String setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
        return this.bundleVersion;
    }

    public String getBundleVersion() {
        return this.bundleVersion;
    }

    public String getConnectorName() {
        return this.connectorName;
    }

    public String getTypeDesc() {
        return this.typeDesc;
    }

    /**
     * Example: type "AD" with version "2.0" gives AD's bundle name, then "2.0", then AD's
     * connector class, joined by colons. Type matching is case-sensitive, so "ad", a null type or
     * "UNKNOWN" all end at UNKNOWN and throw.
     */
    public static String getConnectorKey(String type, String bundleVersion) {
        ConnectorType[] connectorTypes = values();
        ConnectorType result = Arrays.stream(connectorTypes).filter((connectorType) -> {
            return connectorType.getType().equals(type);
        }).findFirst().orElse(UNKNOWN);
        if (UNKNOWN.equals(result)) {
            throw new IllegalArgumentException("Unable to identify type");
        } else if (StringUtils.isBlank(result.getBundleName())) {
            throw new IllegalArgumentException("bundleName may not be null");
        } else if (StringUtils.isBlank(bundleVersion)) {
            throw new IllegalArgumentException("bundleVersion may not be null");
        } else if (StringUtils.isBlank(result.getConnectorName())) {
            throw new IllegalArgumentException("connectorName may not be null");
        } else {
            StringBuffer sb = new StringBuffer();
            return sb.append(result.getBundleName()).append(":").append(bundleVersion).append(":").append(result.getConnectorName()).toString();
        }
    }
}
