/*
 * Holds settings bound under the "connectors" prefix: a bundle directory path and a
 * name-to-connector mapping that keeps insertion order.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.config;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 资源链接器配置
 */
@ConfigurationProperties("connectors")
public class IcfResourceConnectorsConfigurationProperties {

    private String bundleDirectory;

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

    public void setMapping(Map<String, ResourceConnector> mapping) {
        // The contents are replaced in place instead of the reference, so the object returned by
        // getMapping stays the same final map. A null argument just empties it.
        this.mapping.clear();
        if (mapping != null) {
            this.mapping.putAll(mapping);
        }
    }
}
