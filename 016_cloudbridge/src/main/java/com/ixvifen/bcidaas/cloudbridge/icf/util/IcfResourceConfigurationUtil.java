/*
 * Converts between the connector framework's APIConfiguration and the application's
 * ResourceConfiguration in both directions. fromApiConfiguration reads properties, results-handler
 * flags, supported operations and pool settings, formatting each raw property value as strings
 * through fromConfigurationProperty. applyResourceConfiguration goes the other way: it parses
 * those strings back into typed values on the framework's properties, then copies the
 * results-handler flags and pool limits. Both directions use parseResourceValueTypeAndMultiValued
 * to choose the element class and decide whether a property is multi-valued. Operations that
 * IcfResourceSchemaUtil cannot map are dropped wherever they are converted.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.icf.common.pooling.ObjectPoolConfiguration;
import com.ixvifen.icf.framework.api.APIConfiguration;
import com.ixvifen.icf.framework.api.ConfigurationProperties;
import com.ixvifen.icf.framework.api.ConfigurationProperty;
import com.ixvifen.icf.framework.api.ResultsHandlerConfiguration;
import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationPool;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationResultsHandler;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * class is used to convert Icf APIConfiguration to ResourceConfiguration ,vice versa.
 */
public class IcfResourceConfigurationUtil {

    /**
     * Transform Icf APIConfiguration to ResourceConfiguration
     *
     * @param apiConfiguration
     * @return ResourceConfiguration
     */
    public static ResourceConfiguration fromApiConfiguration(APIConfiguration apiConfiguration) {
        // Each public method rejects null arguments with IllegalArgumentException before touching
        // anything.
        if (apiConfiguration == null) {
            throw new IllegalArgumentException("'apiConfiguration' must be not null.");
        }
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
        ConfigurationProperties configurationProperties = apiConfiguration.getConfigurationProperties();
        // With no ConfigurationProperties, no properties are added and the rest of the conversion
        // still runs.
        if (configurationProperties != null) {
            for (String propertyName : configurationProperties.getPropertyNames()) {
                ConfigurationProperty configurationProperty = configurationProperties.getProperty(propertyName);
                //set property in ResourceConfiguration propertyMap
                ResourceConfigurationProperty property = fromConfigurationProperty(configurationProperty);
                resourceConfiguration.addProperty(propertyName, property);
            }
        }
        ResultsHandlerConfiguration resultsHandlerConfiguration = apiConfiguration.getResultsHandlerConfiguration();
        // A null results-handler configuration makes this call throw, so the whole conversion
        // fails rather than leaving the setting empty.
        ResourceConfigurationResultsHandler resourceConfigurationResultsHandler = fromResultsHandlerConfiguration(resultsHandlerConfiguration);
        //set ResultsHandlerConfig in ResourceConfiguration
        resourceConfiguration.setResultsHandlerConfig(resourceConfigurationResultsHandler);
        Set<Class<? extends APIOperation>> supportedApiOperations = apiConfiguration.getSupportedOperations();
        // Operations are added into the collection returned by getSupportedApiOperations, so that
        // collection must already exist and accept additions; a null mapping means no counterpart
        // and is skipped.
        for (Class<? extends APIOperation> apiOperation : supportedApiOperations) {
            EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(apiOperation);
            if (api != null) {
                //add support api operation in ResourceConfiguration supportedApiOperations
                resourceConfiguration.getSupportedApiOperations().add(api);
            }
        }
        resourceConfiguration.setPoolingSupported(apiConfiguration.isConnectorPoolingSupported());
        // Pool settings are read only when pooling is supported; otherwise the pool config is left
        // unset and only the flag records the absence.
        if (apiConfiguration.isConnectorPoolingSupported()) {
            ObjectPoolConfiguration objectPoolConfiguration = apiConfiguration.getConnectorPoolConfiguration();
            ResourceConfigurationPool resourceConfigurationPool = fromObjectPoolConfiguration(objectPoolConfiguration);
            //set ResourceConfigurationPool in ResourceConfiguration
            resourceConfiguration.setPoolConfig(resourceConfigurationPool);
        }
        return resourceConfiguration;
    }

    /**
     * transform Icf ConfigurationProperty  to ResourceConfigurationProperty
     *
     * @param configurationProperty
     * @return ResourceConfigurationProperty
     */
    public static ResourceConfigurationProperty fromConfigurationProperty(ConfigurationProperty configurationProperty) {
        if (configurationProperty == null) {
            throw new IllegalArgumentException("'configurationProperty' must be not null.");
        }
        //parse ConfigurationProperty value type
        ResourceValueTypeDetail resourceValueTypeDetail = parseResourceValueTypeAndMultiValued(configurationProperty);
        //get  ResourceConfigurationProperty value
        List<String> values = new ArrayList<>();
        Object rawValues = configurationProperty.getValue();
        // A null raw value gives an empty values list, not a list holding null.
        if (rawValues != null) {
            if (resourceValueTypeDetail.multiValued) {
                // Multi-valued values are arrays, read through java.lang.reflect.Array so
                // primitive arrays also work, e.g. int[]{1,2} gives two formatted strings.
                for (int i = 0; i < Array.getLength(rawValues); i++) {
                    Object rawValue = Array.get(rawValues, i);
                    String value = ResourceValueUtil.format(rawValue, resourceValueTypeDetail.type, IcfResourceValueFormatFilter.INSTANCE);
                    values.add(value);
                }
            } else {
                // Single values, including a whole byte[], are formatted as one string.
                String value = ResourceValueUtil.format(rawValues, resourceValueTypeDetail.type, IcfResourceValueFormatFilter.INSTANCE);
                values.add(value);
            }
        }
        String propertyName = configurationProperty.getName();
        ResourceConfigurationProperty resourceConfigurationProperty = new ResourceConfigurationProperty(resourceValueTypeDetail.type);
        //set ResourceConfigurationProperty value
        resourceConfigurationProperty.setValues(values);
        resourceConfigurationProperty.setRequired(configurationProperty.isRequired());
        //ResourceConfigurationProperty attribute value
        resourceConfigurationProperty.setReadOnly(configurationProperty.isReadOnly());
        resourceConfigurationProperty.setRegexp(configurationProperty.getRegexp());
        resourceConfigurationProperty.setSensitiveInfo(configurationProperty.isSensitiveInfo());
        resourceConfigurationProperty.setMultiValued(resourceValueTypeDetail.multiValued);
        resourceConfigurationProperty.setDisplayNameKey(configurationProperty.getDisplayMessageKey());
        resourceConfigurationProperty.setHelpMessageKey(configurationProperty.getHelpMessageKey());
        resourceConfigurationProperty.setGroupKey(configurationProperty.getGroupMessageKey());
        // The property name is passed as the default text for the group and display name, and an
        // empty string for the help message.
        resourceConfigurationProperty.setGroup(configurationProperty.getGroup(propertyName));
        resourceConfigurationProperty.setDisplayName(configurationProperty.getDisplayName(propertyName));
        resourceConfigurationProperty.setHelpMesssage(configurationProperty.getHelpMessage(""));
        Set<Class<? extends APIOperation>> operations = configurationProperty.getOperations();
        Set<EnumResourceApi> apiSet = new HashSet<>();
        // An empty operations set leaves apiSet empty; getOperations is expected to return a set,
        // not null.
        if (operations.size() > 0) {
            for (Class<? extends APIOperation> operation : operations) {
                EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(operation);
                //add support api operation
                if (api != null) {
                    apiSet.add(api);
                }
            }
        }
        resourceConfigurationProperty.setOperations(apiSet);
        return resourceConfigurationProperty;
    }

    /**
     * transform Icf ResultsHandlerConfiguration  to ResourceConfigurationResultsHandler
     *
     * @param resultsHandlerConfiguration
     * @return ResourceConfigurationResultsHandler
     */
    public static ResourceConfigurationResultsHandler fromResultsHandlerConfiguration(
            ResultsHandlerConfiguration resultsHandlerConfiguration) {
        if (resultsHandlerConfiguration == null) {
            throw new IllegalArgumentException(
                    "'resultsHandlerConfiguration' must be not null.");
        }
        ResourceConfigurationResultsHandler resourceConfigurationResultsHandler = new ResourceConfigurationResultsHandler();
        //set ResourceConfigurationResultsHandler attribute
        resourceConfigurationResultsHandler.setEnableAttributesToGetSearchResultsHandler(resultsHandlerConfiguration.isEnableAttributesToGetSearchResultsHandler());
        resourceConfigurationResultsHandler.setEnableCaseInsensitiveFilter(resultsHandlerConfiguration.isEnableCaseInsensitiveFilter());
        resourceConfigurationResultsHandler.setEnableFilteredResultsHandler(resultsHandlerConfiguration.isEnableFilteredResultsHandler());
        resourceConfigurationResultsHandler.setFilteredResultsHandlerInValidationMode(resultsHandlerConfiguration.isFilteredResultsHandlerInValidationMode());
        return resourceConfigurationResultsHandler;
    }

    /**
     * transform Icf objectPoolConfiguration  to ResourceConfigurationPool
     *
     * @param objectPoolConfiguration
     * @return ResourceConfigurationPool
     */
    public static ResourceConfigurationPool fromObjectPoolConfiguration(
            ObjectPoolConfiguration objectPoolConfiguration) {
        if (objectPoolConfiguration == null) {
            throw new IllegalArgumentException(
                    "'objectPoolConfiguration' must be not null.");
        }
        ResourceConfigurationPool resourceConfigurationPool = new ResourceConfigurationPool();
        //set ResourceConfigurationPool attribute
        resourceConfigurationPool.setMaxObjects(objectPoolConfiguration.getMaxObjects());
        resourceConfigurationPool.setMaxIdle(objectPoolConfiguration.getMaxIdle());
        resourceConfigurationPool.setMaxWait(objectPoolConfiguration.getMaxWait());
        resourceConfigurationPool.setMinEvictableIdleTimeMillis(objectPoolConfiguration.getMinEvictableIdleTimeMillis());
        resourceConfigurationPool.setMinIdle(objectPoolConfiguration.getMinIdle());
        return resourceConfigurationPool;
    }

    /**
     * Icf APIConfiguration apply ResourceConfiguration data, update Icf APIConfiguration
     *
     * @param apiConfiguration
     * @param resourceConfig
     */
    public static void applyResourceConfiguration(APIConfiguration apiConfiguration,
                                                  ResourceConfiguration resourceConfig) {
        if (apiConfiguration == null) {
            throw new IllegalArgumentException("'apiConfiguration' must be not null.");
        }
        if (resourceConfig == null) {
            throw new IllegalArgumentException("'resourceConfig' must be not null.");
        }
        ConfigurationProperties configurationProperties = apiConfiguration.getConfigurationProperties();
        // Iterates over the framework's property names, so resource properties the framework does
        // not declare are ignored.
        for (String propertyName : configurationProperties.getPropertyNames()) {
            ConfigurationProperty configurationProperty = configurationProperties.getProperty(propertyName);
            ResourceConfigurationProperty resourceConfigurationProperty =
                    resourceConfig.getPropertyMap().get(propertyName);
            // A missing resource property and one with a null or empty value list are treated
            // alike.
            List<String> stringValues = (resourceConfigurationProperty == null) ? null :
                    resourceConfigurationProperty.getValues();
            if (stringValues == null || stringValues.isEmpty()) {
                // Only a required property fails, with ConnectorException; an optional one keeps
                // whatever value the framework property already holds.
                if (configurationProperty.isRequired()) {
                    throw new ConnectorException("Missing required configuration property  " + propertyName);
                }
            } else {
                //if ResourceConfigurationProperty contain value, set value to ConfigurationProperty
                ResourceValueTypeDetail resourceValueTypeDetail = parseResourceValueTypeAndMultiValued(configurationProperty);
                // Builds a typed array of the element class with one slot per string, e.g.
                // ["1","2"] for an int[] property gives int[]{1,2}; Array.set unboxes into
                // primitive arrays.
                Object values = Array.newInstance(resourceValueTypeDetail.typeClass, stringValues.size());
                for (int i = 0; i < stringValues.size(); i++) {
                    Object value = ResourceValueUtil.parse(stringValues.get(i), resourceValueTypeDetail.type,
                            IcfResourceValueParseFilter.INSTANCE);
                    Array.set(values, i, value);
                }
                if (resourceValueTypeDetail.multiValued) {
                    //multiValue
                    configurationProperty.setValue(values);
                } else {
                    // A single-valued property takes only the first parsed value and ignores the
                    // rest, e.g. ["a","b"] sets "a"; for byte[] the array is byte[][], so element
                    // 0 is the whole byte[].
                    values = Array.get(values, 0);
                    configurationProperty.setValue(values);
                }
            }
        }
        //set ResultsHandlerConfig in APIConfiguration
        ResourceConfigurationResultsHandler resultsHandlerConfig = resourceConfig.getResultsHandlerConfig();
        // Without a handler config on the resource side, the framework's current flags stay as
        // they are.
        if (resultsHandlerConfig != null) {
            apiConfiguration.getResultsHandlerConfiguration().setEnableFilteredResultsHandler(resultsHandlerConfig.isEnableFilteredResultsHandler());
            apiConfiguration.getResultsHandlerConfiguration().setEnableAttributesToGetSearchResultsHandler(resultsHandlerConfig.isEnableAttributesToGetSearchResultsHandler());
            apiConfiguration.getResultsHandlerConfiguration().setEnableCaseInsensitiveFilter(resultsHandlerConfig.isEnableCaseInsensitiveFilter());
            apiConfiguration.getResultsHandlerConfiguration().setFilteredResultsHandlerInValidationMode(resultsHandlerConfig.isFilteredResultsHandlerInValidationMode());
        }
        //if APIConfiguration isConnectorPoolingSupported, set value in ResourceConfigurationPool  to APIConfiguration
        if (apiConfiguration.isConnectorPoolingSupported()) {
            ResourceConfigurationPool resourceConfigurationPool = resourceConfig.getPoolConfig();
            if (resourceConfigurationPool != null) {
                // Each limit is copied only if in range: maxObjects, maxWait and
                // minEvictableIdleTimeMillis must be above zero, while maxIdle and minIdle may be
                // zero. So 0 for maxObjects keeps the framework value, but 0 for maxIdle is
                // applied; negative values always keep the framework value.
                if (resourceConfigurationPool.getMaxObjects() > 0) {
                    apiConfiguration.getConnectorPoolConfiguration().setMaxObjects(resourceConfigurationPool.getMaxObjects());
                }
                if (resourceConfigurationPool.getMaxIdle() >= 0) {
                    apiConfiguration.getConnectorPoolConfiguration().setMaxIdle(resourceConfigurationPool.getMaxIdle());
                }
                if (resourceConfigurationPool.getMaxWait() > 0) {
                    apiConfiguration.getConnectorPoolConfiguration().setMaxWait(resourceConfigurationPool.getMaxWait());
                }
                if (resourceConfigurationPool.getMinEvictableIdleTimeMillis() > 0) {
                    apiConfiguration.getConnectorPoolConfiguration().setMinEvictableIdleTimeMillis(resourceConfigurationPool.getMinEvictableIdleTimeMillis());
                }
                if (resourceConfigurationPool.getMinIdle() >= 0) {
                    apiConfiguration.getConnectorPoolConfiguration().setMinIdle(resourceConfigurationPool.getMinIdle());
                }
            }
        }
    }

    /**
     * parse ConfigurationProperty common attribute
     *
     * @param configurationProperty
     * @return ResourceValueTypeDetail
     */
    private static ResourceValueTypeDetail parseResourceValueTypeAndMultiValued(ConfigurationProperty configurationProperty) {
        ResourceValueTypeDetail resourceValueTypeDetail = new ResourceValueTypeDetail();
        // Array types are multi-valued with their component type, except byte[], which counts as
        // one binary value, e.g. String[] gives String multi-valued and byte[] gives byte[]
        // single-valued.
        if (configurationProperty.getType().isArray() && byte[].class != configurationProperty.getType()) {  //multiValue
            resourceValueTypeDetail.typeClass = configurationProperty.getType().getComponentType();
            resourceValueTypeDetail.multiValued = true;
        } else {
            resourceValueTypeDetail.typeClass = configurationProperty.getType();
            resourceValueTypeDetail.multiValued = false;
        }
        // The value type comes from the element class, not the declared array class.
        resourceValueTypeDetail.type = IcfResourceAttributeUtil.fromClass(resourceValueTypeDetail.typeClass);
        return resourceValueTypeDetail;
    }

    /**
     * Holder for the element class, value type and multi-valued flag, filled only by
     * parseResourceValueTypeAndMultiValued.
     */
    private static class ResourceValueTypeDetail {
        private Class<?> typeClass;
        private EnumResourceValueType type;
        private boolean multiValued;
    }

}
