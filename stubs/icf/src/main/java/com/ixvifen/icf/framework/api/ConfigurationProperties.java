// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The properties of a connector configuration, in their order.
 */
public final class ConfigurationProperties {

    private final Map<String, ConfigurationProperty> properties = new LinkedHashMap<>();

    ConfigurationProperties(List<ConfigurationProperty> ordered) {
        for (ConfigurationProperty property : ordered) {
            properties.put(property.getName(), property);
        }
    }

    public List<String> getPropertyNames() {
        return Collections.unmodifiableList(new ArrayList<>(properties.keySet()));
    }

    /**
     * The property of this name, or null.
     */
    public ConfigurationProperty getProperty(String name) {
        return properties.get(name);
    }
}
