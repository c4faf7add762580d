package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The resource configuration object
 */
public class ResourceConfiguration implements Serializable, Cloneable {

    /**
     * The properties map
     */
    private final Map<String, ResourceConfigurationProperty> propertyMap = new LinkedHashMap<>();


    /**
     * Starts null. setResultsHandlerConfig replaces null with a default instance, but until that
     * setter runs the getter returns null.
     */
    private ResourceConfigurationResultsHandler resultsHandlerConfig;

    /**
     * Set of supported API operations
     */
    private final Set<EnumResourceApi> supportedApiOperations = new LinkedHashSet<>();

    private boolean poolingSupported;
    /**
     * Starts null, like resultsHandlerConfig. setPoolConfig replaces null with a default instance.
     */
    private ResourceConfigurationPool poolConfig;


    /**
     * When less than or equal to zero, then the connector should apply a reasonable default value,
     * or fallback to no timeout at all. This value is applied to synchronous calls
     */
    private int defaultTimeout = 0;

    /**
     * When less than or equal to zero, then the connector should apply a reasonable default value,
     * or fallback to no timeout at all. This value is applied to search query calls
     */
    private int searchTimeout = 0;






    public ResourceConfiguration() {
    }

    /**
     * Get the properties map
     * 
     * @return The property map
     */
    public Map<String, ResourceConfigurationProperty> getPropertyMap() {
        // Returns the live map. Entries put through it skip the non-empty name and non-null
        // property checks in addProperty.
        return propertyMap;
    }

    /**
     * Set the properties map
     * 
     * @param propertyMap The property map
     */
    public void setPropertyMap(Map<String, ResourceConfigurationProperty> propertyMap) {
        // Null is rejected here, while the other collection setters treat null as empty.
        if(propertyMap == null) {
            throw new IllegalArgumentException("'propertyMap' must be not null.");
        }
        // Copies the given map before clearing, so the map returned by getPropertyMap() may be
        // passed back. If an entry fails validation partway, only the entries before it remain.
        Map<String, ResourceConfigurationProperty> source = new LinkedHashMap<>(propertyMap);
        this.propertyMap.clear();
        for(Map.Entry<String, ResourceConfigurationProperty> e : source.entrySet()) {
            addProperty(e.getKey(), e.getValue());
        }
    }

    /**
     * Add a property to the properties map
     * 
     * @param propertyName The property name
     * @param property The property
     * @return This instance
     */
    public ResourceConfiguration addProperty(String propertyName, ResourceConfigurationProperty property) {
        if(propertyName == null || propertyName.isEmpty()) {
            throw new IllegalArgumentException("'propertyName' must be not empty.");
        }
        if(property == null) {
            throw new IllegalArgumentException("'property' must be not null.");
        }
        // A duplicate name replaces the earlier property but keeps its original position in
        // iteration order.
        this.propertyMap.put(propertyName, property);
        return this;
    }

    /**
     * Get the results handler configuration
     * 
     * @return The results handler configuration
     */
    public ResourceConfigurationResultsHandler getResultsHandlerConfig() {
        return resultsHandlerConfig;
    }

    /**
     * Set the results handler configuration
     * 
     * @param resultsHandlerConfig The results handler configuration
     */
    public void setResultsHandlerConfig(ResourceConfigurationResultsHandler resultsHandlerConfig) {
        // Null becomes a default instance, so after this call the getter never returns null.
        this.resultsHandlerConfig = resultsHandlerConfig != null ? resultsHandlerConfig : new ResourceConfigurationResultsHandler();
    }

    
    /**
     * Checks if pooling is supported
     * @return True if pooling is supported, otherwise false
     */
    public boolean isPoolingSupported() {
        return poolingSupported;
    }

    /**
     * Gets the supported API operations
     * 
     * @return The supported API operations
     */
    public Set<EnumResourceApi> getSupportedApiOperations() {
        // Returns the live set. Changes made through it are kept.
        return supportedApiOperations;
    }

    /**
     * Set the supported API operations
     * @param supportedApiOperations The supported API operations
     */
    public void setSupportedApiOperations(Set<EnumResourceApi> supportedApiOperations) {
        // Null leaves the set empty. Passing the set returned by the getter empties it, because it
        // is cleared before the copy.
        this.supportedApiOperations.clear();
        if(supportedApiOperations != null) {
            this.supportedApiOperations.addAll(supportedApiOperations);
        }
    }

    /**
     * Sets pooling supported
     * @param poolingSupported True if pooling is supported, otherwise false
     */
    public void setPoolingSupported(boolean poolingSupported) {
        this.poolingSupported = poolingSupported;
    }

    /**
     * Get the pooling configuration
     * @return The pooling configuration
     */
    public ResourceConfigurationPool getPoolConfig() {
        return poolConfig;
    }

    /**
     * Set the pooling configuration
     * @param poolConfig The pooling configuration
     */
    public void setPoolConfig(ResourceConfigurationPool poolConfig) {
        // Null becomes a default instance, so after this call getPoolConfig never returns null.
        this.poolConfig = poolConfig != null ? poolConfig : new ResourceConfigurationPool();
    }

    
    /**
     * Get the operations default timeout
     * 
     * @return The default timeout
     */
    public int getDefaultTimeout() {
        return defaultTimeout;
    }

    /**
     * Set the operations default timeout
     * 
     * @param defaultTimeout The default timeout
     */
    public void setDefaultTimeout(int defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
    }

    /**
     * Gets the search operations default timeout
     * 
     * @return The search timeout
     */
    public int getSearchTimeout() {
        return searchTimeout;
    }

    /**
     * Set the search operations timeout
     * 
     * @param searchTimeout The search timeout
     */
    public void setSearchTimeout(int searchTimeout) {
        this.searchTimeout = searchTimeout;
    }


    @Override
    public String toString() {
        return "ResourceConfiguration(propertyMap=" + this.getPropertyMap() + ", resultsHandlerConfig=" + this.getResultsHandlerConfig() + ", supportedApiOperations=" + this.getSupportedApiOperations() + ", poolingSupported=" + this.isPoolingSupported() + ", poolConfig=" + this.getPoolConfig() + ", defaultTimeout=" + this.getDefaultTimeout() + ", searchTimeout=" + this.getSearchTimeout() +")";
    }
}
