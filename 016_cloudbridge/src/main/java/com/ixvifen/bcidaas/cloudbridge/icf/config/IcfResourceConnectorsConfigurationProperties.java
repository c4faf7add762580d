/*
 * Binds the "connectors" configuration prefix into a bundle directory path and an
 * insertion-ordered map from connector name to ResourceConnector.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.config;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("connectors")
public class IcfResourceConnectorsConfigurationProperties {

    private String bundleDirectory;

    /**
     * The map instance is final. setMapping copies entries into it, so a reference obtained from
     * getMapping keeps seeing the current entries.
     */
    private final Map<String, ResourceConnector> mapping = new LinkedHashMap<>();

    public String getBundleDirectory() {
        return bundleDirectory;
    }

    public void setBundleDirectory(String bundleDirectory) {
        this.bundleDirectory = bundleDirectory;
    }

    public Map<String, ResourceConnector> getMapping() {
        return mapping;
    }

    /**
     * Clears before copying, so the new map fully replaces the old entries. A null argument leaves
     * the mapping empty.
     */
    public void setMapping(Map<String, ResourceConnector> mapping) {
        this.mapping.clear();
        if (mapping != null) {
            this.mapping.putAll(mapping);
        }
    }

}
