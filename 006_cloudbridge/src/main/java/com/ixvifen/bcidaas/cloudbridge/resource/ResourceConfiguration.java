/*
 * Holds one resource's configuration: an ordered map of named property definitions, the set of
 * supported API operations, result-handler and pool settings, and two integer timeouts.
 * setPropertyMap sends every entry through addProperty, so the non-empty-name and non-null-value
 * checks hold for maps loaded that way. The two collection fields are final and are refilled in
 * place rather than replaced. The handler and pool setters put in a default object when given
 * null, but both fields stay null until their setter is called.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lombok.ToString;

/**
 * 资源配置主类
 */
@ToString
public class ResourceConfiguration implements Serializable, Cloneable {

    /** 资源属性配置映射 */
    private final Map<String, ResourceConfigurationProperty> propertyMap = new LinkedHashMap<>();

    /** 结果处理配置 */
    private ResourceConfigurationResultsHandler resultsHandlerConfig;

    /** 支持的API操作集合 */
    private final Set<EnumResourceApi> supportedApiOperations = new LinkedHashSet<>();

    /** 是否支持连接池 */
    private boolean poolingSupported;

    /** 连接池配置 */
    private ResourceConfigurationPool poolConfig;

    /** 默认超时时间 */
    private int defaultTimeout = 0;

    /** 搜索超时时间 */
    private int searchTimeout = 0;

    /**
     * 获取属性映射
     * @return 属性配置映射
     */
    public Map<String, ResourceConfigurationProperty> getPropertyMap() {
        // Returns the live map, so entries put through it skip the checks in addProperty.
        return propertyMap;
    }

    /**
     * 设置属性映射
     * @param propertyMap 属性配置映射
     */
    public void setPropertyMap(Map<String, ResourceConfigurationProperty> propertyMap) {

        if (propertyMap == null) {
            throw new IllegalArgumentException("'propertyMap' must be not null.");
        }

        // Copying first lets a caller pass this object's own map (from getPropertyMap) without the
        // clear below emptying it before it is read.
        Map<String, ResourceConfigurationProperty> source = new LinkedHashMap<>(propertyMap);
        this.propertyMap.clear();
        // Entries are added in the source's iteration order. If an entry has a null value or empty
        // name, the exception stops the loop and only the entries before it remain.
        for (Map.Entry<String, ResourceConfigurationProperty> entry : source.entrySet()) {
            this.addProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 添加属性配置
     * @param propertyName 属性名称
     * @param property 属性配置
     * @return 当前配置实例
     */
    public ResourceConfiguration addProperty(String propertyName, ResourceConfigurationProperty property) {

        if (propertyName == null || propertyName.isEmpty()) {
            throw new IllegalArgumentException("'propertyName' must be not empty.");
        }

        if (property == null) {
            throw new IllegalArgumentException("'property' must be not null.");
        }

        // A duplicate name replaces the earlier property but keeps that name's original position
        // in the order. Returning this allows chained calls.
        this.propertyMap.put(propertyName, property);
        return this;
    }

    /**
     * 获取结果处理配置
     * @return 结果处理配置
     */
    public ResourceConfigurationResultsHandler getResultsHandlerConfig() {
        return resultsHandlerConfig;
    }

    /**
     * 设置结果处理配置
     * @param resultsHandlerConfig 结果处理配置
     */
    public void setResultsHandlerConfig(ResourceConfigurationResultsHandler resultsHandlerConfig) {
        // Null yields a new handler with its class defaults: filtered and case-insensitive
        // handling off, attributes-to-get handling on.
        this.resultsHandlerConfig = resultsHandlerConfig != null ? resultsHandlerConfig : new ResourceConfigurationResultsHandler();
    }

    /**
     * 判断是否支持连接池
     * @return true 支持，false 不支持
     */
    public boolean isPoolingSupported() {
        return poolingSupported;
    }

    /**
     * 获取支持的API操作集合
     * @return API操作集合
     */
    public Set<EnumResourceApi> getSupportedApiOperations() {
        return supportedApiOperations;
    }

    /**
     * 设置支持的API操作集合
     * @param supportedApiOperations API操作集合
     */
    public void setSupportedApiOperations(Set<EnumResourceApi> supportedApiOperations) {
        // Clearing first means a null argument leaves an empty set; elements are copied, so later
        // changes to the argument do not reach this set.
        this.supportedApiOperations.clear();
        if (supportedApiOperations != null) {
            this.supportedApiOperations.addAll(supportedApiOperations);
        }
    }

    /**
     * 设置是否支持连接池
     * @param poolingSupported true 支持，false 不支持
     */
    public void setPoolingSupported(boolean poolingSupported) {
        this.poolingSupported = poolingSupported;
    }

    /**
     * 获取连接池配置
     * @return 连接池配置
     */
    public ResourceConfigurationPool getPoolConfig() {
        return poolConfig;
    }

    /**
     * 设置连接池配置
     * @param poolConfig 连接池配置
     */
    public void setPoolConfig(ResourceConfigurationPool poolConfig) {
        // Null yields a new pool object with that class's own defaults.
        this.poolConfig = poolConfig != null ? poolConfig : new ResourceConfigurationPool();
    }

    /**
     * 获取默认超时时间
     * @return 默认超时时间
     */
    public int getDefaultTimeout() {
        return defaultTimeout;
    }

    /**
     * 设置默认超时时间
     * @param defaultTimeout 默认超时时间
     */
    public void setDefaultTimeout(int defaultTimeout) {
        // Any int is stored unchecked; the field starts at 0.
        this.defaultTimeout = defaultTimeout;
    }

    /**
     * 获取搜索超时时间
     * @return 搜索超时时间
     */
    public int getSearchTimeout() {
        return searchTimeout;
    }

    /**
     * 设置搜索超时时间
     * @param searchTimeout 搜索超时时间
     */
    public void setSearchTimeout(int searchTimeout) {
        this.searchTimeout = searchTimeout;
    }
}
