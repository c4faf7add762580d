/*
 * Identifies a connector by bundle name, bundle version and connector name, plus display and
 * category fields; Lombok generates accessors, equals and hashCode. The one-string constructor and
 * toConnectorKey convert between these three fields and a colon-joined key.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ResourceConnector implements Serializable {
    /**
     * 包名称
     */
    private String bundleName;
    /**
     * 包版本
     */
    private String bundleVersion;
    /**
     * 连接器名称
     */
    private String connectorName;
    /**
     * 连接器显示名称键
     */
    private String connectorDisplayNameKey;
    /**
     * 连接器类别键
     */
    private String connectorCategoryKey;
    /**
     * 连接器显示名称
     */
    private String connectorDisplayName;
    /**
     * 连接器类别
     */
    private String connectorCategory;

    private ResourceConnector() {

    }

    public ResourceConnector(String connectorKey) {
        // "b:1.0:c" gives bundle "b", version "1.0", name "c"; fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and parts after the third are dropped.
        String[] connectorKeys = connectorKey.split(":");
        this.setBundleName(connectorKeys[0]);
        this.setBundleVersion(connectorKeys[1]);
        this.setConnectorName(connectorKeys[2]);
    }

    public ResourceConnector(String bundleName, String bundleVersion, String connectorName) {
        this.setBundleName(bundleName);
        this.setBundleVersion(bundleVersion);
        this.setConnectorName(connectorName);
    }

    /**
     * A null field appears as the text "null" in the key.
     */
    public String toConnectorKey() {
        return bundleName + ":" + bundleVersion + ":" + connectorName;
    }
}
