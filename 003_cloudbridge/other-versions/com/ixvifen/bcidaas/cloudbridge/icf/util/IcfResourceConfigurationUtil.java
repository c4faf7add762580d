/*
 * Converts connector configuration in both directions between the ICF APIConfiguration and the
 * resource-side ResourceConfiguration. fromApiConfiguration reads the ICF side, turning each
 * property value into strings with ResourceValueUtil.format, and copies the results-handler flags,
 * the supported operations and, when pooling is supported, the pool settings.
 * applyResourceConfiguration goes the other way: it parses the strings back into typed values with
 * ResourceValueUtil.parse and writes them into an existing APIConfiguration, then copies the
 * handler flags and pool settings. Both directions share parseResourceValueTypeAndMultiValued, so
 * a property's element class and single/multi-valued shape are worked out the same way each time.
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
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资源配置信息转换工具类
 *
 */
public class IcfResourceConfigurationUtil {

	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private IcfResourceConfigurationUtil() {
	}

	/**
	 * Builds a new ResourceConfiguration from the ICF configuration; the ICF object is only read.
	 * It throws IllegalArgumentException if the results-handler configuration is null, because
	 * fromResultsHandlerConfiguration requires a value.
	 */
	public static ResourceConfiguration fromApiConfiguration(APIConfiguration apiConfiguration) {
		if (apiConfiguration == null) {
			throw new IllegalArgumentException("'apiConfiguration' must be not null.");
		}

		ResourceConfiguration resourceConfiguration = new ResourceConfiguration();

		// 属性
		ConfigurationProperties configurationProperties = apiConfiguration.getConfigurationProperties();
		if (configurationProperties != null) {
			// Each ICF property is stored under its ICF property name, so the same name can find
			// it again in applyResourceConfiguration.
			for (String propertyName : configurationProperties.getPropertyNames()) {
				ConfigurationProperty configurationProperty = configurationProperties.getProperty(propertyName);
				ResourceConfigurationProperty property = IcfResourceConfigurationUtil
						.fromConfigurationProperty(configurationProperty);
				resourceConfiguration.addProperty(propertyName, property);
			}
		}

		// 结果处理
		ResultsHandlerConfiguration resultsHandlerConfiguration = apiConfiguration.getResultsHandlerConfiguration();
		ResourceConfigurationResultsHandler resourceConfigurationResultsHandler = IcfResourceConfigurationUtil
				.fromResultsHandlerConfiguration(resultsHandlerConfiguration);
		resourceConfiguration.setResultsHandlerConfig(resourceConfigurationResultsHandler);

		// 支持的Api操作
		Set<Class<? extends APIOperation>> supportedApiOperations = apiConfiguration.getSupportedOperations();
		// Operations that fromApiOperation maps to null have no resource API equivalent and are
		// dropped rather than added as null.
		for (Class<? extends APIOperation> apiOperation : supportedApiOperations) {
			EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(apiOperation);
			if (api != null)
				resourceConfiguration.getSupportedApiOperations().add(api);
		}

		// 连接池支持
		resourceConfiguration.setPoolingSupported(apiConfiguration.isConnectorPoolingSupported());
		// Pool settings are copied only when pooling is supported; otherwise poolConfig is left as
		// the new ResourceConfiguration initialised it.
		if (apiConfiguration.isConnectorPoolingSupported()) {
			ObjectPoolConfiguration objectPoolConfiguration = apiConfiguration.getConnectorPoolConfiguration();
			ResourceConfigurationPool resourceConfigurationPool = IcfResourceConfigurationUtil
					.fromObjectPoolConfiguration(objectPoolConfiguration);
			resourceConfiguration.setPoolConfig(resourceConfigurationPool);
		}

		return resourceConfiguration;
	}

	/**
	 * 将ICF的ConfigurationProperty转换为资源的ResourceConfigurationProperty
	 */
	public static ResourceConfigurationProperty fromConfigurationProperty(
			ConfigurationProperty configurationProperty) {
		if (configurationProperty == null) {
			throw new IllegalArgumentException("'configurationProperty' must be not null.");
		}

		// Decides the element class and whether the value is an array, which picks the per-element
		// or whole-value formatting branch below.
		ResourceValueTypeDetail resourceValueTypeDetail = parseResourceValueTypeAndMultiValued(configurationProperty);

		List<String> values = new ArrayList<String>();

		Object _values = configurationProperty.getValue();
		// A null ICF value gives an empty values list, not a list with one null entry.
		if (_values != null) {
			if (resourceValueTypeDetail.multiValued) {
				// Array.getLength and Array.get also work on primitive arrays such as int[], so
				// each element is formatted one at a time whatever the component type is.
				for (int i = 0; i < Array.getLength(_values); i++) {
					Object _value = Array.get(_values, i);
					String value = ResourceValueUtil.format(_value, resourceValueTypeDetail.type,
							IcfResourceValueFormatFilter.INSTANCE);
					values.add(value);
				}
			} else {
				// A single value, including a byte[] blob, is formatted as one string, so the list
				// holds exactly one entry.
				String value = ResourceValueUtil.format(_values, resourceValueTypeDetail.type,
						IcfResourceValueFormatFilter.INSTANCE);
				values.add(value);
			}
		}

		String propertyName = configurationProperty.getName();

		ResourceConfigurationProperty resourceConfigurationProperty = new ResourceConfigurationProperty(
				resourceValueTypeDetail.type);
		resourceConfigurationProperty.setValues(values);
		resourceConfigurationProperty.setRequired(configurationProperty.isRequired());
		resourceConfigurationProperty.setReadOnly(configurationProperty.isReadOnly());
		resourceConfigurationProperty.setRegexp(configurationProperty.getRegexp());
		resourceConfigurationProperty.setSensitiveInfo(configurationProperty.isSensitiveInfo());
		resourceConfigurationProperty.setMultiValued(resourceValueTypeDetail.multiValued);
		resourceConfigurationProperty.setDisplayNameKey(configurationProperty.getDisplayMessageKey());
		resourceConfigurationProperty.setHelpMessageKey(configurationProperty.getHelpMessageKey());
		resourceConfigurationProperty.setGroupKey(configurationProperty.getGroupMessageKey());

		// The property name is passed as the fallback text for group and display name.
		resourceConfigurationProperty.setGroup(configurationProperty.getGroup(propertyName));
		resourceConfigurationProperty.setDisplayName(configurationProperty.getDisplayName(propertyName));
		resourceConfigurationProperty.setHelpMesssage(configurationProperty.getHelpMessage(""));

		Set<Class<? extends APIOperation>> operations = configurationProperty.getOperations();
		Set<EnumResourceApi> apiSet = new HashSet<EnumResourceApi>();
		// Operations with no resource API mapping are skipped, so an empty or fully unmapped set
		// gives an empty apiSet.
		if (operations.size() > 0) {
			for (Class<? extends APIOperation> operation : operations) {
				EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(operation);
				if (api != null)
					apiSet.add(api);
			}
		}
		resourceConfigurationProperty.setOperations(apiSet);

		return resourceConfigurationProperty;
	}

	/**
	 * 将ICF的ResultsHandlerConfiguration转换为资源的ResourceConfigurationResultsHandler
	 */
	public static ResourceConfigurationResultsHandler fromResultsHandlerConfiguration(
			ResultsHandlerConfiguration resultsHandlerConfiguration) {

		// A null argument is rejected with IllegalArgumentException rather than producing a
		// handler with default flags.
		if (resultsHandlerConfiguration == null) {
			throw new IllegalArgumentException("'resultsHandlerConfiguration' must be not null.");
		}

		// Copies the four results-handler flags unchanged; applyResourceConfiguration writes the
		// same four back.
		ResourceConfigurationResultsHandler resourceConfigurationResultsHandler = new ResourceConfigurationResultsHandler();
		resourceConfigurationResultsHandler
				.setEnableAttributesToGetSearchResultsHandler(
						resultsHandlerConfiguration.isEnableAttributesToGetSearchResultsHandler());
		resourceConfigurationResultsHandler
				.setEnableCaseInsensitiveFilter(resultsHandlerConfiguration.isEnableCaseInsensitiveFilter());
		resourceConfigurationResultsHandler
				.setEnableFilteredResultsHandler(resultsHandlerConfiguration.isEnableFilteredResultsHandler());
		resourceConfigurationResultsHandler.setFilteredResultsHandlerInValidationMode(
				resultsHandlerConfiguration.isFilteredResultsHandlerInValidationMode());
		return resourceConfigurationResultsHandler;
	}

	/**
	 * 将ICF的ObjectPoolConfiguration转换为资源的ResourceConfigurationPool
	 * 
	 * @param objectPoolConfiguration
	 *            参数
	 * @return ResourceConfigurationPool
	 */
	public static ResourceConfigurationPool fromObjectPoolConfiguration(
			ObjectPoolConfiguration objectPoolConfiguration) {
		if (objectPoolConfiguration == null) {
			throw new IllegalArgumentException("'objectPoolConfiguration' must be not null.");
		}

		// Copies the five pool settings as they are; applyConnectorPoolConfiguration checks them
		// again before writing them back to ICF.
		ResourceConfigurationPool resourceConfigurationPool = new ResourceConfigurationPool();
		resourceConfigurationPool.setMaxObjects(objectPoolConfiguration.getMaxObjects());
		resourceConfigurationPool.setMaxIdle(objectPoolConfiguration.getMaxIdle());
		resourceConfigurationPool.setMaxWait(objectPoolConfiguration.getMaxWait());
		resourceConfigurationPool.setMinEvictableIdleTimeMillis(objectPoolConfiguration.getMinEvictableIdleTimeMillis());
		resourceConfigurationPool.setMinIdle(objectPoolConfiguration.getMinIdle());

		return resourceConfigurationPool;
	}

	/**
	 * 应用资源配置到 ICF 的配置中
	 * 
	 * @param apiConfiguration
	 *            配置
	 * @param resourceConfiguration
	 *            资源配置
	 */
	public static void applyResourceConfiguration(APIConfiguration apiConfiguration,
			ResourceConfiguration resourceConfiguration) {

		// Changes the given APIConfiguration in place; nothing is returned.
		if (apiConfiguration == null) {
			throw new IllegalArgumentException("'apiConfiguration' must be not null.");
		}

		if (resourceConfiguration == null) {
			throw new IllegalArgumentException("'resourceConfig' must be not null.");
		}

		// 设置属性
		ConfigurationProperties configurationProperties = apiConfiguration.getConfigurationProperties();
		// The loop runs over the ICF property names, so resource properties with names ICF does
		// not declare are ignored.
		for (String propertyName : configurationProperties.getPropertyNames()) {
			ConfigurationProperty configurationProperty = configurationProperties.getProperty(propertyName);
			ResourceConfigurationProperty resourceConfigurationProperty = resourceConfiguration.getPropertyMap()
					.get(propertyName);
			// An absent resource property is handled the same way as one with no values.
			List<String> _values = resourceConfigurationProperty == null ? null
					: resourceConfigurationProperty.getValues();
			// 无值
			if (_values == null || _values.isEmpty()) {
				// A missing required property stops the whole apply with ConnectorException, and
				// later properties are not set; a missing optional one keeps its current ICF
				// value.
				if (configurationProperty.isRequired()) {
					throw new ConnectorException("Missing required configuration property  " + (propertyName));
				}
				continue;
			}

			ResourceValueTypeDetail resourceValueTypeDetail = parseResourceValueTypeAndMultiValued(
					configurationProperty);
			// The array is created with the element class, not Object, so a String property gets a
			// real String[], as the ICF setter expects. For a primitive class such as int,
			// Array.set unboxes each parsed wrapper into the array.
			Object values = Array.newInstance(resourceValueTypeDetail.typeClass, _values.size());
			for (int i = 0; i < _values.size(); i++) {
				// Each string is parsed back to the property's type, and
				// IcfResourceValueParseFilter turns it into a GuardedString, GuardedByteArray, URI
				// or File where the type calls for it.
				Object value = ResourceValueUtil.parse(_values.get(i), resourceValueTypeDetail.type,
						IcfResourceValueParseFilter.INSTANCE);
				Array.set(values, i, value);
			}

			// 多值
			if (resourceValueTypeDetail.multiValued) {
				configurationProperty.setValue(values);
			}
			// 单值
			else {
				// For a single-valued property only the first parsed entry is used. With values
				// ["a","b"], the property gets "a" and "b" is dropped.
				values = Array.get(values, 0);
				configurationProperty.setValue(values);
			}
		}

		// 结果处理
		ResourceConfigurationResultsHandler resultsHandlerConfig = resourceConfiguration.getResultsHandlerConfig();
		// Without a results-handler config, the ICF handler flags are left as they are.
		if (resultsHandlerConfig != null) {
			apiConfiguration.getResultsHandlerConfiguration()
					.setEnableFilteredResultsHandler(resultsHandlerConfig.isEnableFilteredResultsHandler());
			apiConfiguration.getResultsHandlerConfiguration().setEnableAttributesToGetSearchResultsHandler(
					resultsHandlerConfig.isEnableAttributesToGetSearchResultsHandler());
			apiConfiguration.getResultsHandlerConfiguration()
					.setEnableCaseInsensitiveFilter(resultsHandlerConfig.isEnableCaseInsensitiveFilter());
			apiConfiguration.getResultsHandlerConfiguration().setFilteredResultsHandlerInValidationMode(
					resultsHandlerConfig.isFilteredResultsHandlerInValidationMode());
		}

		// 连接池配置
		applyConnectorPoolConfiguration(apiConfiguration, resourceConfiguration);
	}

	/**
	 * Copies only values inside the accepted range; anything outside it leaves the current ICF
	 * pool setting unchanged.
	 */
	private static void applyConnectorPoolConfiguration(APIConfiguration apiConfiguration,
			ResourceConfiguration resourceConfiguration) {
		// 连接池应用
		if (apiConfiguration.isConnectorPoolingSupported()) {
			ResourceConfigurationPool resourceConfigurationPool = resourceConfiguration.getPoolConfig();
			if (resourceConfigurationPool != null) {
				// Zero is rejected for maxObjects, maxWait and minEvictableIdleTimeMillis but
				// accepted for maxIdle and minIdle. For example, maxIdle 0 and maxWait 0 set
				// maxIdle to 0 and keep the existing maxWait.
				if (resourceConfigurationPool.getMaxObjects() > 0) {
					apiConfiguration.getConnectorPoolConfiguration()
							.setMaxObjects(resourceConfigurationPool.getMaxObjects());
				}
				if (resourceConfigurationPool.getMaxIdle() >= 0) {
					apiConfiguration.getConnectorPoolConfiguration().setMaxIdle(resourceConfigurationPool.getMaxIdle());
				}
				if (resourceConfigurationPool.getMaxWait() > 0) {
					apiConfiguration.getConnectorPoolConfiguration().setMaxWait(resourceConfigurationPool.getMaxWait());
				}
				if (resourceConfigurationPool.getMinEvictableIdleTimeMillis() > 0) {
					apiConfiguration.getConnectorPoolConfiguration()
							.setMinEvictableIdleTimeMillis(resourceConfigurationPool.getMinEvictableIdleTimeMillis());
				}
				if (resourceConfigurationPool.getMinIdle() >= 0) {
					apiConfiguration.getConnectorPoolConfiguration().setMinIdle(resourceConfigurationPool.getMinIdle());
				}
			}
		}
	}

	/**
	 * 解析 ICF 配置属性的类型
	 * 
	 * @param configurationProperty
	 *            配置属性
	 * @return 资源类型
	 */
	private static ResourceValueTypeDetail parseResourceValueTypeAndMultiValued(
			final ConfigurationProperty configurationProperty) {

		ResourceValueTypeDetail resourceValueTypeDetail = new ResourceValueTypeDetail();

		// byte[] is treated as one binary value, while every other array type means several
		// values. For example, String[] gives typeClass String with multiValued true, and byte[]
		// gives typeClass byte[] with multiValued false.
		if (configurationProperty.getType().isArray() && byte[].class != configurationProperty.getType()) {
			resourceValueTypeDetail.typeClass = configurationProperty.getType().getComponentType();
			resourceValueTypeDetail.multiValued = true;
		} else {
			resourceValueTypeDetail.typeClass = configurationProperty.getType();
			resourceValueTypeDetail.multiValued = false;
		}

		// The resource value type comes from the element class, not the array class, so String and
		// String[] properties both map to the String type.
		resourceValueTypeDetail.type = IcfResourceAttributeUtil.fromClass(resourceValueTypeDetail.typeClass);

		return resourceValueTypeDetail;
	}

	/**
	 * Holds the three results of parseResourceValueTypeAndMultiValued: the element class used to
	 * build arrays, the resource value type used for formatting and parsing, and the multi-valued
	 * flag.
	 */
	private static class ResourceValueTypeDetail {
		private Class<?> typeClass;
		private EnumResourceValueType type;
		private boolean multiValued;
	}

}
