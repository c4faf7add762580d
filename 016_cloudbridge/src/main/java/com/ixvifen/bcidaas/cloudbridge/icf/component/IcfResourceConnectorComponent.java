/*
 * Spring component that creates a local connector server at startup, rooted at a connector
 * directory beside the application's jar or classes. It answers lookups of connectors, their
 * metadata and their configuration by a key of bundle name, version and connector name joined with
 * colons. getIcfResourceConnectorOperation ties these together: it resolves the connector, reads
 * its configuration schema, fills each property from the per-app configuration, encrypts guarded
 * types, and builds an operation from the result. The server sits in a static field, so every
 * instance sees the last one created, and each lookup needs afterPropertiesSet to have run first.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.component;

import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServer;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServerLocal;
import com.ixvifen.bcidaas.cloudbridge.icf.config.IcfResourceConnectorsConfigurationProperties;
import com.ixvifen.bcidaas.cloudbridge.icf.exception.ConnectorNotFoundException;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceAttributeValueMapBuilder;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceConfigurationPropertyMapBuilder;
import com.ixvifen.bcidaas.common.encrypt.ValueEncryptorUtil;
import com.ixvifen.icf.common.l10n.CurrentLocale;
import com.ixvifen.icf.framework.api.ConnectorInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.NonNull;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * 资源链接器组件
 *
 */
@Component
@EnableConfigurationProperties(IcfResourceConnectorsConfigurationProperties.class)
public class IcfResourceConnectorComponent implements InitializingBean, DisposableBean {
    /** 资源连接器规格目录 */
    private static final String bundleDirectory = "/connector";

    private static final String CONFIG_FILE_TYPE = ".properties";

    /**
     * Written once in afterPropertiesSet and read by every lookup; it is null until then, and
     * volatile makes the write visible to other threads.
     */
    private static volatile IcfResourceConnectorServer icfResourceConnectorServer;
    /**
     * 加载连接器配置文件组件
     */
    @Autowired
    @Lazy
    private LoadConnectorConfigComponent loadConnectorConfigComponent;

    /**
     * Runs after injection, so the server exists before any lookup method is called.
     */
    @Override
    public void afterPropertiesSet() {
        // getSource gives the jar or classes directory holding this class; its parent directory
        // plus "/connector" becomes the bundle root, e.g. app.jar in directory D gives
        // D/connector.
        String jarPath = new ApplicationHome(this.getClass()).getSource().getParentFile().toString();
        icfResourceConnectorServer = new IcfResourceConnectorServerLocal(
                jarPath + bundleDirectory);
    }

    @Override
    public void destroy() {
    }

    /**
     * Returns null if called before afterPropertiesSet.
     */
    public IcfResourceConnectorServer getIcfResourceConnectorServer() {
        return icfResourceConnectorServer;
    }

    /**
     * 获取连接器
     *
     * @param connectorKey "bundleName:version:connectorName"
     * @param cleanCache whether or not clear the local connectors cache when call this method
     * @return {@link IcfResourceConnector}
     */
    public IcfResourceConnector getIcfResourceConnector(@NonNull String connectorKey,
                                                        boolean cleanCache) {
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        // The cleanCache flag is passed straight to the server, which decides whether to reload
        // before the lookup.
        ConnectorInfo connectorInfo = getIcfResourceConnectorServer()
                .connectorInfo(resourceConnector, cleanCache);
        // An unknown key gives null, so callers can report the connector as not found.
        return connectorInfo == null ? null : new IcfResourceConnector(connectorInfo);
    }

    /**
     * 获取链接器资源
     *
     * @param connectorKey "bundleName:version:connectorName"
     * @param locale locale
     * @param cleanCache whether or not clear the local connectors cache when call this method
     * @return {@link ResourceConnector}
     */
    public ResourceConnector getConnectorInfo(@NonNull String connectorKey, Locale locale,
                                              boolean cleanCache) {
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        // Same key handling as getIcfResourceConnector, but returns the connector's descriptive
        // data in the given locale instead of a usable connector.
        return getIcfResourceConnectorServer().resourceConnector(resourceConnector, locale,
                cleanCache);
    }

    /**
     * 获取链接器的配置
     *
     * @param connectorKey "bundleName:version:connectorName"
     * @param locale locale
     * @param cleanCache whether or not clear the configuration cache when call this method
     * @return {@link ResourceConfiguration}
     */
    public ResourceConfiguration getConnectorResourceConfiguration(@NonNull String connectorKey,
                                                                   Locale locale,
                                                                   boolean cleanCache) {
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        // Returns the connector's configuration schema, including each property's type and whether
        // it is multi-valued; getIcfResourceConnectorOperation relies on this.
        return getIcfResourceConnectorServer().resourceConfiguration(resourceConnector, locale,
                cleanCache);
    }

    /**
     * 获取所有连接器key
     *
     * @return List<String>
     */
    public List<String> getConnectorKeys() {
        // 组装connectorKey
        List<String> connectorKeys = new LinkedList<>();
        // Reads the static field directly, so it fails with NullPointerException before
        // afterPropertiesSet has run.
        List<ResourceConnector> resourceConnectors =
                icfResourceConnectorServer.resourceConnectors(null, false);
        Iterator<ResourceConnector> connectorIterator = resourceConnectors.iterator();
        while (connectorIterator.hasNext()) {
            ResourceConnector resourceConnector = connectorIterator.next();
            // Rebuilds each key in the colon format the other methods accept, e.g. bundle b,
            // version 1.0, connector C gives "b:1.0:C".
            String connectorKey = resourceConnector.getBundleName() + ":" + resourceConnector.getBundleVersion()
                    + ":" + resourceConnector.getConnectorName();
            connectorKeys.add(connectorKey);
        }

        return connectorKeys;
    }

    /**
     * 获取链接器操作
     * @param connectorKey "bundleName:version:connectorName"
     * @param appId 应用ID
     * @return {@link IcfResourceConnectorOperation}
     */
    public IcfResourceConnectorOperation getIcfResourceConnectorOperation(String connectorKey,
                                                                          String appId)
            throws IOException {
        // Copies the Spring locale into the connector framework's CurrentLocale before any lookup,
        // so framework-side text uses the same locale.
        CurrentLocale.set(LocaleContextHolder.getLocale());
        // 组建IcfResourceConnector
        IcfResourceConnector icfResourceConnector = getIcfResourceConnector(connectorKey, false);
        // An unknown key ends here with ConnectorNotFoundException, before any configuration is
        // loaded.
        if (icfResourceConnector == null) {
            throw new ConnectorNotFoundException(connectorKey);
        }
        // 获取链接器配置
        ResourceConfiguration resourceConfiguration =
                getConnectorResourceConfiguration(connectorKey, LocaleContextHolder.getLocale(), false);
        // The loop runs over the connector's schema properties, so keys in the app configuration
        // that match no schema property are ignored.
        Map<String, ResourceConfigurationProperty> connectorConfigurationProperties = resourceConfiguration.getPropertyMap();
        // Per-app values keyed by property name; their lookup is deferred through the lazily
        // injected component.
        Map<String, Object> connectorConfig = loadConnectorConfigComponent.getConnectorConfig(appId);
        ResourceAttributeValueMapBuilder resourceAttributeValueMapBuilder =
                ResourceAttributeValueMapBuilder.newInstance();
        for (Map.Entry<String, ResourceConfigurationProperty> entry : connectorConfigurationProperties.entrySet()) {
            // 属性名
            String propertyName = entry.getKey();
            // 属性资源类型
            ResourceConfigurationProperty property = entry.getValue();
            EnumResourceValueType type = property.getType();
            // 是否有多个属性值
            boolean multiValued = property.isMultiValued();

            Object value = connectorConfig.get(propertyName);
            // A property with no app value is still added, with type and multi-valued flag but no
            // values.
            if(value == null){
                resourceAttributeValueMapBuilder.add(propertyName, type, multiValued);
                continue;
            }
            List<String> valueList = new ArrayList<>();
            // Collection values turn each element into a string, encrypting each one for guarded
            // string and guarded byte array types; other types are stored as their toString text.
            if (value instanceof Collection) {
                // 获取属性值列表
                List<Object> values = (ArrayList) value;
                if (EnumResourceValueType.GUARDED_STRING.equals(type) ||
                        EnumResourceValueType.GUARDED_BYTEARRAY.equals(type)) {
                    // 密文列表处理
                    for (Object obj : values) {
                        // 加密
                        value = ValueEncryptorUtil.encrypt(obj.toString());
                        valueList.add(value.toString());
                    }
                } else {
                    // 明文列表处理
                    values.forEach(v -> valueList.add(v.toString()));
                }
            } else {
                // 处理密文
                if (EnumResourceValueType.GUARDED_STRING.equals(type) ||
                        EnumResourceValueType.GUARDED_BYTEARRAY.equals(type)) {
                    // 加密
                    value = ValueEncryptorUtil.encrypt(value.toString());
                }
                // A single value always becomes a one-element list, whether or not it was
                // encrypted.
                valueList.add(value.toString());
            }

            // Values go to the builder as a String array, e.g. a two-element list gives a
            // String[2].
            resourceAttributeValueMapBuilder.add(propertyName, type, multiValued,
                    valueList.toArray(new String[valueList.size()]));
        }
        // The built map replaces the schema's property map before the operation is created, so the
        // operation is configured from the app values rather than the schema defaults.
        Map<String, ResourceAttributeValue> properties = resourceAttributeValueMapBuilder.build();
        // 配置扩展属性
        resourceConfiguration.setPropertyMap(
                ResourceConfigurationPropertyMapBuilder.from(properties)
                        .build());
        // 返回连接操作类
        return icfResourceConnector.createConnectorOperation(resourceConfiguration, null);
    }
}
