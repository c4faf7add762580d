/*
 * Converts connector settings in both directions between the framework's APIConfiguration and the
 * ResourceConfiguration model. fromApiConfiguration builds a new model from the properties, the
 * results-handler flags, the supported operations and, when pooling is supported, the pool
 * settings; property values are formatted to strings. applyResourceConfiguration goes the other
 * way: it parses those strings back into typed objects and writes them into an existing
 * APIConfiguration in place. Both directions call parseResourceValueTypeAndMultiValued on the same
 * declared property type, so a value formatted by one direction is parsed back with the same value
 * type by the other.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationPool;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationResultsHandler;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceValueUtil;
import com.ixvifen.icf.common.pooling.ObjectPoolConfiguration;
import com.ixvifen.icf.framework.api.APIConfiguration;
import com.ixvifen.icf.framework.api.ConfigurationProperties;
import com.ixvifen.icf.framework.api.ConfigurationProperty;
import com.ixvifen.icf.framework.api.ResultsHandlerConfiguration;
import com.ixvifen.icf.framework.api.operations.APIOperation;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IcfResourceConfigurationUtil {


    /**
     * All members are static, so the constructor is private to stop instances being made.
     */
    private IcfResourceConfigurationUtil() {
    }

    /**
     * Builds a new model from the given configuration and throws IllegalArgumentException when it
     * is null. If the configuration has no property set, the model gets no properties, but the
     * rest is still copied.
     */
    public static ResourceConfiguration fromApiConfiguration(APIConfiguration apiConfiguration) {
        if (apiConfiguration == null) {
            throw new IllegalArgumentException("'apiConfiguration' must be not null.");
        }
        ResourceConfiguration resourceConfiguration = new ResourceConfiguration();

        ConfigurationProperties configurationProperties = apiConfiguration.getConfigurationProperties();
        if (configurationProperties != null) {
            // Each property is stored under its framework name; applyResourceConfiguration later
            // looks values up by these same names.
            for (String propertyName : configurationProperties.getPropertyNames()) {
                ConfigurationProperty configurationProperty = configurationProperties.getProperty(propertyName);

                ResourceConfigurationProperty property = fromConfigurationProperty(configurationProperty);
                resourceConfiguration.addProperty(propertyName, property);
            }
        }

        ResultsHandlerConfiguration resultsHandlerConfiguration = apiConfiguration.getResultsHandlerConfiguration();
        // The handler configuration is passed on without a null check, so a configuration without
        // one makes fromResultsHandlerConfiguration throw.
        ResourceConfigurationResultsHandler resourceConfigurationResultsHandler = fromResultsHandlerConfiguration(resultsHandlerConfiguration);
        resourceConfiguration.setResultsHandlerConfig(resourceConfigurationResultsHandler);

        Set<Class<? extends APIOperation>> supportedApiOperations = apiConfiguration.getSupportedOperations();
        // Operations for which IcfResourceSchemaUtil.fromApiOperation returns null have no model
        // counterpart and are left out of the supported list.
        for (Class<? extends APIOperation> apiOperation : supportedApiOperations) {
            EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(apiOperation);
            if (api != null) {
                resourceConfiguration.getSupportedApiOperations().add(api);
            }
        }

        // The pooling flag is always copied, but pool settings are copied only when pooling is
        // supported; otherwise the model's pool config is never set here.
        resourceConfiguration.setPoolingSupported(apiConfiguration.isConnectorPoolingSupported());
        if (apiConfiguration.isConnectorPoolingSupported()) {
            ObjectPoolConfiguration objectPoolConfiguration = apiConfiguration.getConnectorPoolConfiguration();
            ResourceConfigurationPool resourceConfigurationPool = fromObjectPoolConfiguration(objectPoolConfiguration);
            resourceConfiguration.setPoolConfig(resourceConfigurationPool);
        }

        return resourceConfiguration;
    }

    /**
     * Converts one property and throws IllegalArgumentException when it is null. Values always
     * come back as a list, which is empty when the raw value is null. A multi-valued property
     * yields one formatted string per array element: a String[] holding "a" and "b" gives two
     * entries, while a byte[] is treated as one value and gives one entry.
     */
    public static ResourceConfigurationProperty fromConfigurationProperty(ConfigurationProperty configurationProperty) {
        if (configurationProperty == null) {
            throw new IllegalArgumentException("'configurationProperty' must be not null.");
        }

        ResourceValueTypeDetail resourceValueTypeDetail = parseResourceValueTypeAndMultiValued(configurationProperty);
        List<String> values = new ArrayList<>();
        Object rawValue = configurationProperty.getValue();
        if (rawValue != null) {
            if (resourceValueTypeDetail.multiValued) {
                // java.lang.reflect.Array is used because it also reads primitive arrays such as
                // int[], which cannot be cast to Object[].
                for (int i = 0 ; i < Array.getLength(rawValue) ; i++) {
                    Object rawItem = Array.get(rawValue, i);
                    String value = ResourceValueUtil.format(rawItem, resourceValueTypeDetail.type, IcfResourceValueFormatFilter.INSTANCE);

                    values.add(value);
                }
            } else {
                String value = ResourceValueUtil.format(rawValue, resourceValueTypeDetail.type, IcfResourceValueFormatFilter.INSTANCE);
                values.add(value);
            }
        }


        // The name is passed below to getGroup and getDisplayName, while getHelpMessage receives
        // an empty string.
        String propertyName = configurationProperty.getName();
        ResourceConfigurationProperty resourceConfigurationProperty = new ResourceConfigurationProperty(resourceValueTypeDetail.type);
        resourceConfigurationProperty.setValues(values);
        resourceConfigurationProperty.setRequired(configurationProperty.isRequired());
        resourceConfigurationProperty.setReadOnly(configurationProperty.isReadOnly());
        resourceConfigurationProperty.setRegexp(configurationProperty.getRegexp());
        resourceConfigurationProperty.setSensitiveInfo(configurationProperty.isSensitiveInfo());
        resourceConfigurationProperty.setMultiValued(resourceValueTypeDetail.multiValued);

        resourceConfigurationProperty.setDisplayNameKey(configurationProperty.getDisplayMessageKey());
        resourceConfigurationProperty.setHelpMessageKey(configurationProperty.getHelpMessageKey());
        resourceConfigurationProperty.setGroupKey(configurationProperty.getGroupMessageKey());

        resourceConfigurationProperty.setGroup(configurationProperty.getGroup(propertyName));
        resourceConfigurationProperty.setDisplayName(configurationProperty.getDisplayName(propertyName));
        resourceConfigurationProperty.setHelpMesssage(configurationProperty.getHelpMessage(""));

        // Mapped operations go into a HashSet, so duplicates collapse, and unmapped ones are
        // skipped. An empty source set gives an empty set rather than null.
        Set<Class<? extends APIOperation>> operations = configurationProperty.getOperations();
        Set<EnumResourceApi> apiSet = new HashSet<>();
        if (!operations.isEmpty()) {
            for (Class<? extends APIOperation> operation : operations) {
                EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(operation);

                if (api != null) {
                    apiSet.add(api);
                }
            }
        }
        resourceConfigurationProperty.setOperations(apiSet);

        return resourceConfigurationProperty;
    }


    /**
     * Copies the four boolean handler flags one to one and rejects a null argument.
     */
    public static ResourceConfigurationResultsHandler fromResultsHandlerConfiguration(ResultsHandlerConfiguration resultsHandlerConfiguration) {
        if (resultsHandlerConfiguration == null) {
            throw new IllegalArgumentException("'resultsHandlerConfiguration' must be not null.");
        }

        ResourceConfigurationResultsHandler resourceConfigurationResultsHandler = new ResourceConfigurationResultsHandler();
        resourceConfigurationResultsHandler.setEnableAttributesToGetSearchResultsHandler(resultsHandlerConfiguration.isEnableAttributesToGetSearchResultsHandler());
        resourceConfigurationResultsHandler.setEnableCaseInsensitiveFilter(resultsHandlerConfiguration.isEnableCaseInsensitiveFilter());
        resourceConfigurationResultsHandler.setEnableFilteredResultsHandler(resultsHandlerConfiguration.isEnableFilteredResultsHandler());
        resourceConfigurationResultsHandler.setFilteredResultsHandlerInValidationMode(resultsHandlerConfiguration.isFilteredResultsHandlerInValidationMode());

        return resourceConfigurationResultsHandler;
    }

    /**
     * Copies the five pool settings unchanged with no range checks; the thresholds that decide
     * which values are written back live only in applyConnectorPoolConfiguration.
     */
    public static ResourceConfigurationPool fromObjectPoolConfiguration(ObjectPoolConfiguration objectPoolConfiguration) {
        if (objectPoolConfiguration == null) {
            throw new IllegalArgumentException("'objectPoolConfiguration' must be not null.");
        }

        ResourceConfigurationPool resourceConfigurationPool = new ResourceConfigurationPool();
        resourceConfigurationPool.setMaxObjects(objectPoolConfiguration.getMaxObjects());
        resourceConfigurationPool.setMaxIdle(objectPoolConfiguration.getMaxIdle());
        resourceConfigurationPool.setMaxWait(objectPoolConfiguration.getMaxWait());
        resourceConfigurationPool.setMinEvictableIdleTimeMillis(objectPoolConfiguration.getMinEvictableIdleTimeMillis());
        resourceConfigurationPool.setMinIdle(objectPoolConfiguration.getMinIdle());

        return resourceConfigurationPool;
    }

    /**
     * Writes model values into the given configuration in place, and throws
     * IllegalArgumentException if either argument is null. A property changes only when the model
     * has an entry for it with at least one value; every other property keeps its current value.
     * Unlike fromApiConfiguration, this method dereferences the property set without a null check.
     */
    public static void applyResourceConfiguration(APIConfiguration apiConfiguration, ResourceConfiguration resourceConfiguration) {
        if (apiConfiguration == null) {
            throw new IllegalArgumentException("'apiConfiguration' must be not null.");
        }
        if (resourceConfiguration == null) {
            throw new IllegalArgumentException("'resourceConfig' must be not null.");
        }

        ConfigurationProperties configurationProperties = apiConfiguration.getConfigurationProperties();

        for (String propertyName : configurationProperties.getPropertyNames()) {
            ConfigurationProperty configurationProperty = configurationProperties.getProperty(propertyName);

            // The loop runs over the framework's property names, so model entries whose names the
            // configuration does not have are ignored.
            ResourceConfigurationProperty resourcePropertyConfig = resourceConfiguration.getPropertyMap().get(propertyName);

            List<String> resourceValues = (resourcePropertyConfig == null) ? null : resourcePropertyConfig.getValues();
            if (resourceValues == null || resourceValues.isEmpty()) {
                continue;
            }

            ResourceValueTypeDetail resourceValueTypeDetail = parseResourceValueTypeAndMultiValued(configurationProperty);

            // The array is created with the element class from the declared type; for a
            // single-valued property that class is the property type itself. For a primitive type
            // such as int, Array.newInstance makes an int[] and Array.set unboxes each parsed
            // value into it.
            Object parsedValues = Array.newInstance(resourceValueTypeDetail.typeClass, resourceValues.size());
            for (int i = 0; i < resourceValues.size(); i++) {
                Object value = ResourceValueUtil.parse(resourceValues.get(i), resourceValueTypeDetail.type, IcfResourceValueParseFilter.INSTANCE);
                Array.set(parsedValues, i, value);
            }

            // A multi-valued property receives the whole array. A single-valued one receives only
            // element 0, and any further strings are parsed but dropped: values "5" and "7" for an
            // int property set it to 5.
            if (resourceValueTypeDetail.multiValued) {
                configurationProperty.setValue(parsedValues);
            } else {
                parsedValues = Array.get(parsedValues, 0);
                configurationProperty.setValue(parsedValues);
            }
        }

        // Handler flags are overwritten only when the model carries a handler config; otherwise
        // the framework keeps its own flags.
        ResourceConfigurationResultsHandler resultsHandlerConfig = resourceConfiguration.getResultsHandlerConfig();
        if (resultsHandlerConfig != null) {
            apiConfiguration.getResultsHandlerConfiguration().setEnableFilteredResultsHandler(resultsHandlerConfig.isEnableFilteredResultsHandler());
            apiConfiguration.getResultsHandlerConfiguration().setEnableAttributesToGetSearchResultsHandler(resultsHandlerConfig.isEnableAttributesToGetSearchResultsHandler());
            apiConfiguration.getResultsHandlerConfiguration().setEnableCaseInsensitiveFilter(resultsHandlerConfig.isEnableCaseInsensitiveFilter());
            apiConfiguration.getResultsHandlerConfiguration().setFilteredResultsHandlerInValidationMode(resultsHandlerConfig.isFilteredResultsHandlerInValidationMode());
        }

        applyConnectorPoolConfiguration(apiConfiguration, resourceConfiguration);
    }

    /**
     * Updates the pool only when pooling is supported and the model has a pool config. maxObjects,
     * maxWait and minEvictableIdleTimeMillis are written only when greater than zero, and maxIdle
     * and minIdle only when zero or more, so values outside these ranges leave the current setting
     * in place. For example, maxObjects 0 with maxIdle 0 keeps the old maxObjects and sets maxIdle
     * to 0.
     */
    private static void applyConnectorPoolConfiguration(APIConfiguration apiConfiguration, ResourceConfiguration resourceConfiguration) {
        if (apiConfiguration.isConnectorPoolingSupported()) {
            ResourceConfigurationPool resourceConfigurationPool = resourceConfiguration.getPoolConfig();
            if (resourceConfigurationPool != null) {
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
     * Derives the element class, the value type and the multi-valued flag from the declared Java
     * type. String[] gives String and multi-valued, byte[] gives byte[] and single-valued, and int
     * gives int and single-valued. The value type comes from IcfResourceAttributeUtil.fromClass on
     * the element class.
     */
    private static ResourceValueTypeDetail parseResourceValueTypeAndMultiValued(ConfigurationProperty configurationProperty)  {
        ResourceValueTypeDetail resourceValueTypeDetail = new ResourceValueTypeDetail();

        // byte[] is a single binary value, other arrays are multi-valued
        if (configurationProperty.getType().isArray() && byte[].class != configurationProperty.getType()) {
            resourceValueTypeDetail.typeClass = configurationProperty.getType().getComponentType();
            resourceValueTypeDetail.multiValued = true;
        } else {
            resourceValueTypeDetail.typeClass = configurationProperty.getType();
            resourceValueTypeDetail.multiValued = false;
        }

        resourceValueTypeDetail.type = IcfResourceAttributeUtil.fromClass(resourceValueTypeDetail.typeClass);

        return resourceValueTypeDetail;
    }

    /**
     * Holds the three results of the type analysis. typeClass sizes the array when values are
     * parsed back, type drives both formatting and parsing, and multiValued chooses between an
     * array and a single value.
     */
    private static class ResourceValueTypeDetail {
        private Class<?> typeClass;
        private EnumResourceValueType type;
        private boolean multiValued;
    }
}
