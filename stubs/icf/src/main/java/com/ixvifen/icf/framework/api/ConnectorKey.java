// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import java.util.Objects;

/**
 * Identifies a connector: bundle name, bundle version and connector class name.
 */
public final class ConnectorKey {

    private final String bundleName;
    private final String bundleVersion;
    private final String connectorName;

    public ConnectorKey(String bundleName, String bundleVersion, String connectorName) {
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.connectorName = connectorName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getConnectorName() {
        return connectorName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectorKey)) {
            return false;
        }
        ConnectorKey other = (ConnectorKey) o;
        return Objects.equals(bundleName, other.bundleName) && Objects.equals(bundleVersion, other.bundleVersion)
                && Objects.equals(connectorName, other.connectorName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bundleName, bundleVersion, connectorName);
    }
}
