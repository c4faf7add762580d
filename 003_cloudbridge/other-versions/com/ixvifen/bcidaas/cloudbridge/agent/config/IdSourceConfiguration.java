/*
 * Spring configuration that registers AdConfiguration as a bound properties bean and declares no
 * beans itself.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties({  AdConfiguration.class }) public class IdSourceConfiguration {

}
