/*
 * Publishes the injected domain settings as a JVM-wide system property once this bean's
 * dependencies are set.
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
        // fastjson turns the domain value into a JSON string. Code reading connectorsDomain only
        // sees it after this bean has initialized.
        System.setProperty("connectorsDomain",
                JSONObject.toJSONString(properties.getDomain())); // 转为json字符串
    }
}
