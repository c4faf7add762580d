/*
 * After Spring injects the properties, serializes the configured domain to JSON with fastjson and
 * publishes it as the JVM-wide system property "connectorsDomain", where any code reading system
 * properties can find it.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.config;

import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IcfConnectorsDomainPropertiesConfig implements InitializingBean {


    @Autowired
    private IcfConnectorsDomainProperties properties;

    @Override
    public void afterPropertiesSet() throws Exception {

        System.setProperty("connectorsDomain", JSONObject.toJSONString(properties.getDomain()));

    }
}
