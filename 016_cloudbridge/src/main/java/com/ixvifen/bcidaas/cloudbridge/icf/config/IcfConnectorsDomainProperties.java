/*
 * Binds entries under the "connector.domain" property prefix into a map of name to value, keeping
 * their configured order.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.config;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("connector")
public class IcfConnectorsDomainProperties {

    /**
     * 需要加载的connectors
     */
    private final Map<String, String> domain = new LinkedHashMap<>();
}
