/*
 * Starts a local ICF connector server over a bundle folder beside the running jar, then turns a
 * connector key plus an IdSourceConfiguration bean into connector configuration, schema and ready
 * operations. getIcfResourceConnectorOperation drives the path: it calls
 * getIcfResourceConfiguration and getIcfResourceSchema, which each call getIcfProperties.
 * getIcfProperties reads the connector's declared properties, flattens the bean with beanToMap and
 * overlays its values with propertyConcert. Schema attribute names are renamed through two name
 * tables that afterPropertiesSet fills from EnumResourceAttributeMapper. The server and tables are
 * static, so afterPropertiesSet must run before any other method.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.component;

import com.ixvifen.bcidaas.cloudbridge.agent.config.IdSourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.icf.EnumResourceAttributeMapper;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServer;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServerLocal;
import com.ixvifen.bcidaas.cloudbridge.icf.config.IcfResourceConnectorsConfigurationProperties;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttributeValue;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceConfigurationPropertyMapBuilder;
import com.ixvifen.icf.framework.api.ConnectorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.NonNull;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@EnableConfigurationProperties(value = IcfResourceConnectorsConfigurationProperties.class)
public class IcfResourceConnectorComponent implements InitializingBean, DisposableBean {

    /**
     * Appended to the jar's parent directory path, which has no trailing separator, so a jar in
     * /opt/app gives /opt/app/connector.
     */
    private final static String bundleDirectory = "/connector";

    /**
     * Static, so every instance shares one server. Each afterPropertiesSet call replaces it, and
     * volatile makes the new reference visible to other threads.
     */
    private static volatile IcfResourceConnectorServer icfResourceConnectorServer;

    /**
     * Maps each mapper's getAttrName to its constant name(). The maps are static and never
     * cleared, so a second init rewrites the same keys. If two mappers share an attrName, the
     * later one wins.
     */
    private static Map<String, String> usrAttributeNames = new LinkedHashMap<>();
    private static Map<String, String> orgAttributeNames = new LinkedHashMap<>();

    /**
     * Matched against the object type keys of a schema's object attribute map to pick which name
     * table convertAttributeName uses.
     */
    private final static String APP_USR_2 = "APP_USR";
    private final static String APP_ORG_2 = "APP_ORG";

    @Override
    public void afterPropertiesSet() {
        // 获取类加载所在jar包所在路径
        String jarPath = new ApplicationHome(this.getClass()).getSource().getParentFile().toString();

        // The path comes from the parent directory of the source this class was loaded from, so
        // the server looks for bundles next to the jar.
        icfResourceConnectorServer = new IcfResourceConnectorServerLocal(jarPath + bundleDirectory);

        EnumResourceAttributeMapper[] usrEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_USR.values();
        EnumResourceAttributeMapper[] orgEnumResourceAttributeMappers = EnumResourceAttributeMapper.APP_ORG.values();
        // 遍历所有的枚举
        for (EnumResourceAttributeMapper imsAttributeName : usrEnumResourceAttributeMappers) {
            // Key is the connector-side attribute name and value is the enum constant name, which
            // is the direction convertAttributeName looks up.
            usrAttributeNames.put(imsAttributeName.getAttrName(), imsAttributeName.name());
        }
        for (EnumResourceAttributeMapper imsAttributeName : orgEnumResourceAttributeMappers) {
            orgAttributeNames.put(imsAttributeName.getAttrName(), imsAttributeName.name());
        }
    }

    /**
     * Nothing is released here, so the static server and name tables stay set after the bean is
     * destroyed.
     */
    @Override
    public void destroy() {

    }


    /**
     * <p>
     * 获取ICF资源连接服务
     * </p>
     *
     * @return ICF资源连接服务
     */
    public IcfResourceConnectorServer getIcfResourceConnectorServer() {
        // Returns null until afterPropertiesSet has run.
        return icfResourceConnectorServer;
    }

    /**
     * 获取IcfResourceConnector
     *
     * @param connectorKey 连接器Key
     * @param cleanCache   false 使用缓存的连接器。
     * @return IcfResourceConnector
     */
    public IcfResourceConnector getIcfResourceConnector(@NonNull String connectorKey, boolean cleanCache) {
        // The key is wrapped in a new ResourceConnector only to identify the connector to the
        // server, and cleanCache is passed through unchanged.
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        ConnectorInfo connectorInfo = getIcfResourceConnectorServer().connectorInfo(resourceConnector, cleanCache);
        IcfResourceConnector icfResourceConnector = new IcfResourceConnector(connectorInfo);
        return icfResourceConnector;
    }

    /**
     * 获取连接器信息
     *
     * @param connectorKey connectorKey
     * @return com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector
     */
    public ResourceConnector getConnectorInfo(@NonNull String connectorKey, Locale locale, boolean cleanCache) {
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        return getIcfResourceConnectorServer().resourceConnector(resourceConnector, locale, cleanCache);
    }

    /**
     * 配置信息
     */
    public ResourceConfiguration getConnectorResourceConfiguration(@NonNull String connectorKey, Locale locale, boolean cleanCache) {
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        return getIcfResourceConnectorServer().resourceConfiguration(resourceConnector, locale, cleanCache);
    }

    /**
     * Always asks with cleanCache false.
     */
    public Map<String, ResourceConfigurationProperty> getConnectorConfigurationProperties(@NonNull String connectorKey, Locale locale) {
        ResourceConfiguration resourceConfiguration = getConnectorResourceConfiguration(connectorKey, locale, false);
        return resourceConfiguration.getPropertyMap();
    }


    public Map<String, ResourceAttributeValue> getIcfProperties(String connectorKey, IdSourceConfiguration idSourceConfiguration) {
        // Property metadata is always read with Locale.CHINA. A null connectorKey fails with
        // NullPointerException at the @NonNull check in getConnectorConfigurationProperties.
        Map<String, ResourceConfigurationProperty> connectorConfigurationProperties = getConnectorConfigurationProperties(connectorKey, Locale.CHINA);
        // 从对应的配置子类 获取属性值
        Map<String, List<String>> propertyValueMap = beanToMap(idSourceConfiguration);

        // The result holds exactly the connector's declared property keys, so bean properties with
        // no matching key are dropped.
        Map<String, ResourceAttributeValue> properties = propertyConcert(connectorConfigurationProperties, propertyValueMap);
        return properties;
    }

    public ResourceConfiguration getIcfResourceConfiguration(String connectorKey, IdSourceConfiguration idSourceConfiguration) {
        Map<String, ResourceAttributeValue> properties = getIcfProperties(connectorKey, idSourceConfiguration);
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
        resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(properties).build());

        return resourceConfiguration;
    }

    public ResourceSchema getIcfResourceSchema(String connectorKey, IdSourceConfiguration idSourceConfiguration) {
        Map<String, ResourceAttributeValue> properties = getIcfProperties(connectorKey, idSourceConfiguration);
        ResourceSchema resourceSchema = getConnectorResourceSchema(connectorKey, properties);

        return resourceSchema;
    }

    /**
     * Steps run in order: connector, then configuration, then schema. Properties are resolved
     * twice, once for the configuration and once for the schema, and the schema step builds its
     * own throwaway operation just to read the schema.
     */
    public IcfResourceConnectorOperation getIcfResourceConnectorOperation(String connectorKey, IdSourceConfiguration idSourceConfiguration) {
        IcfResourceConnector icfResourceConnector = getIcfResourceConnector(connectorKey, false);
        ResourceConfiguration resourceConfiguration = getIcfResourceConfiguration(connectorKey, idSourceConfiguration);
        ResourceSchema resourceSchema = getIcfResourceSchema(connectorKey, idSourceConfiguration);

        return icfResourceConnector.createConnectorOperation(resourceConfiguration, resourceSchema);
    }

    /**
     * ResourceConfigurationProperty转成ResourceAttributeValue 并把值设置进去
     */
    public Map<String, ResourceAttributeValue> propertyConcert(Map<String, ResourceConfigurationProperty> resourceConfigurationPropertyMap,
                                                               Map<String, List<String>> valuesMap) {
        // A null or empty property map gives a new empty map, so no defaults or overrides apply.
        if (CollectionUtils.isEmpty(resourceConfigurationPropertyMap)) {
            return new LinkedHashMap<>();
        }
        Map<String, ResourceAttributeValue> properties = new LinkedHashMap<>();

        for (Map.Entry<String, ResourceConfigurationProperty> entry : resourceConfigurationPropertyMap.entrySet()) {
            ResourceConfigurationProperty property = entry.getValue();

            ResourceAttributeValue resourceAttributeValue = new ResourceAttributeValue(property.getType(),
                    property.isMultiValued(),
                    property.getValues().toArray(new String[0]));
            // When valuesMap is supplied, its entry for the key replaces the defaults. The
            // defaults are kept when valuesMap is null or has no entry for the key.
            if (valuesMap != null && valuesMap.containsKey(entry.getKey())) {
                // 进行参数配置
                resourceAttributeValue.setValues(valuesMap.get(entry.getKey()));
            }
            // The LinkedHashMap keeps the connector's property order.
            properties.put(entry.getKey(), resourceAttributeValue);
        }
        return properties;
    }

    /**
     * 通过连接器键和连接器属性值映射，获取并返回ResourceSchema对象
     *
     * @param connectorKey 连接器的键，用于唯一标识一个连接器
     * @param properties   表示连接器的属性值映射，键为属性名称，值为属性值
     * @return 返回一个ResourceSchema对象，表示符合指定条件的资源模式
     */
    public ResourceSchema getConnectorResourceSchema(@NonNull String connectorKey, @NonNull Map<String, ResourceAttributeValue> properties) {
        // 获取指定键的ICF资源连接器
        IcfResourceConnector icfResourceConnector = getIcfResourceConnector(connectorKey, false);

        // 创建一个新的ResourceConfiguration对象并将属性值映射传入构建配置属性映射
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
        // The properties are used as given and are not merged with the connector's defaults here.
        resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(properties).build());

        // 创建指定的ICF资源连接器操作，并获取其对应的ResourceSchema对象
        IcfResourceConnectorOperation icfResourceConnectorOperation = icfResourceConnector.createConnectorOperation(resourceConfiguration, null);
        // The operation is created with a null schema, since it is only needed here to read the
        // schema.
        ResourceSchema schema = icfResourceConnectorOperation.schema();

        // 获取资源模式中的对象属性映射并转换为ICF属性映射后再设回去
        Map<String, Map<String, ResourceAttribute>> tempObjectAttributeMap = schema.getObjectAttributeMap();
        Map<String, Map<String, ResourceAttribute>> objectAttributeMap = new LinkedHashMap<>();

        // Outer keys are object type names. Only "APP_USR" and "APP_ORG" get renamed attributes,
        // and every other type is copied with its names unchanged.
        for (Map.Entry<String, Map<String, ResourceAttribute>> entry : tempObjectAttributeMap.entrySet()) {
            // 获取资源属性Key值和对应的资源属性映射，用于转换为ICF属性名称映射
            String resourceAttributeKey = entry.getKey();
            Map<String, ResourceAttribute> tempResourceAttributeMap = entry.getValue();

            Map<String, ResourceAttribute> attributeMap = new LinkedHashMap<>();
            for (Map.Entry<String, ResourceAttribute> resourceAttributeEntry : tempResourceAttributeMap.entrySet()) {
                String key = resourceAttributeEntry.getKey();
                ResourceAttribute resourceAttribute = resourceAttributeEntry.getValue();
                // 将资源属性名称转换为ICF属性名称
                String attributeName = this.convertAttributeName(resourceAttributeKey, key);
                // If two source names convert to the same name, the later attribute replaces the
                // earlier one's value but keeps the earlier insertion position.
                attributeMap.put(attributeName, resourceAttribute);
            }
            objectAttributeMap.put(resourceAttributeKey, attributeMap);
        }

        // 设置资源模式的对象属性映射
        schema.setObjectAttributeMap(objectAttributeMap);
        return schema;
    }

    /**
     * 根据不同类型的资源，将ICF属性名称转换为资源属性名称。
     *
     * @param type          资源类型，支持APP_USR和APP_ORG两种类型。
     * @param attributeName ICF属性名称。
     * @return 转换后的资源属性名称。
     */
    public String convertAttributeName(String type, String attributeName) {
        // For example, with type "APP_USR" and a name found in usrAttributeNames, the mapped
        // constant name is returned. With type "APP_ORG", only orgAttributeNames is consulted. A
        // null or unknown type, or a name that is not in the table, returns the name unchanged,
        // because the equals checks are called on the constants.
        if (APP_USR_2.equals(type)) {
            // 如果资源类型为APP_USR并且属性名称存在于usrAttributeNames中
            if (usrAttributeNames.containsKey(attributeName)) {
                // 则返回对应的资源属性名称
                return usrAttributeNames.get(attributeName);
            }
        } else if (APP_ORG_2.equals(type)) {
            // 如果资源类型为APP_ORG并且属性名称存在于orgAttributeNames中
            if (orgAttributeNames.containsKey(attributeName)) {
                // 则返回对应的资源属性名称
                return orgAttributeNames.get(attributeName);
            }
        }

        // 如果资源类型不匹配或属性名称不存在于资源属性名映射表中，则返回原始属性名称
        return attributeName;
    }


    /**
     * 把一个bean 对象 转成 map<String,List<String>>
     */
    public static <T> Map<String, List<String>> beanToMap(T bean) {
        // BeanMap exposes the bean's readable properties as key-value pairs, so only properties
        // with getters appear.
        BeanMap beanMap = BeanMap.create(bean);
        // Order does not matter here because propertyConcert only looks values up by key.
        Map<String, List<String>> map = new HashMap<>();
        beanMap.forEach((key, value) -> {
            // A String becomes a one-element list. A bean with host="h" and an Integer port of
            // 8080 gives {"host":["h"]}, so port keeps its connector default. Null and all
            // non-String, non-List values are skipped in the same way.
            if (value instanceof String) {
                List<String> newValue = new ArrayList(1);
                newValue.add(String.valueOf(value));
                map.put(String.valueOf(key), newValue);
            } else if (value instanceof java.util.List<?>) {
                // The cast is unchecked, so list elements are not verified to be strings before
                // they reach the connector configuration.
                List<String> newValue = (List<String>) value;
                map.put(String.valueOf(key), newValue);
            }
        });
        return map;
    }


}
