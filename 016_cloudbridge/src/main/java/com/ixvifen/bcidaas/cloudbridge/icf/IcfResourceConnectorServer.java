package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.icf.common.l10n.CurrentLocale;
import com.ixvifen.icf.framework.api.APIConfiguration;
import com.ixvifen.icf.framework.api.ConnectorFacade;
import com.ixvifen.icf.framework.api.ConnectorFacadeFactory;
import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.icf.framework.api.ConnectorInfoManager;
import com.ixvifen.icf.framework.api.ConnectorKey;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceConfigurationUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.NonNull;

/**
 * Resolves connectors through a ConnectorInfoManager supplied by subclasses and converts framework
 * metadata into cloudbridge beans.
 */
public abstract class IcfResourceConnectorServer {

    /**
     * connectorInfoManager
     *
     * @param cleanCache true is clean ConnectorInfoManager Metadata Cache and ConnectorInfo Cache
     * @return ConnectorInfoManager
     */
    protected abstract ConnectorInfoManager connectorInfoManager(boolean cleanCache);

    /**
     * connectorInfo
     *
     * @param resourceConnector resourceConnector
     * @param cleanCache        true is clean ConnectorInfoManager Metadata Cache and ConnectorInfo Cache
     * @return ConnectorInfo
     */
    public ConnectorInfo connectorInfo(@NonNull ResourceConnector resourceConnector, boolean cleanCache) {
        ConnectorInfoManager infoManager;
        try {
            // With cleanCache true, the subclass drops its cached metadata before the lookup, so
            // newly added bundles become visible.
            infoManager = this.connectorInfoManager(cleanCache);
        } catch (Exception e) {
            throw e;
        }
        // Locate the connector with specific key
        ConnectorKey key = new ConnectorKey(resourceConnector.getBundleName(),
                resourceConnector.getBundleVersion(), resourceConnector.getConnectorName());
        return infoManager.findConnectorInfo(key);
    }

    /**
     * obtain create a ConnectorFacade object
     *
     * @param resourceConnector       resourceConnector
     * @param resourceConfiguration   resourceConfiguration
     * @return ConnectorFacade
     */
    public ConnectorFacade connectorFacade(@NonNull ResourceConnector resourceConnector,
                                           @NonNull ResourceConfiguration resourceConfiguration) {
        // Uses the cached manager. Newly deployed bundles need a prior call with cleanCache true.
        ConnectorInfo connectorInfo = this.connectorInfo(resourceConnector, false);
        if (connectorInfo == null) {
            throw new IllegalArgumentException("Connector not found: " + resourceConnector.getBundleName() + " "
                    + resourceConnector.getBundleVersion() + " " + resourceConnector.getConnectorName());
        }
        // Get a default configuration for the connector
        APIConfiguration apiConfiguration = connectorInfo.createDefaultAPIConfiguration();
        // Fill in the configuration properties
        IcfResourceConfigurationUtil.applyResourceConfiguration(apiConfiguration, resourceConfiguration);

        ConnectorFacade connector = null;
        connector = ConnectorFacadeFactory.getInstance().newInstance(apiConfiguration);

        return connector;
    }

    /**
     * resourceConnector
     *
     * @param resourceConnector resourceConnector
     * @param locale            Locale
     * @param cleanCache        true is clean ConnectorInfoManager Metadata Cache and ConnectorInfo Cache
     * @return ResourceConnector
     */
    public ResourceConnector resourceConnector(@NonNull ResourceConnector resourceConnector, Locale locale, boolean cleanCache) {
        try {
            // The display name and category are read while the locale is set, so they come back
            // localized. A null locale falls back to English.
            CurrentLocale.set((locale != null ? locale : Locale.ENGLISH));
            ConnectorInfo connectorInfo = this.connectorInfo(resourceConnector, cleanCache);
            ConnectorKey connectorKey = connectorInfo.getConnectorKey();
            // fromConnectorKey copies only the three key parts, so the display fields are filled
            // in afterwards.
            ResourceConnector _resourceConnector = this.fromConnectorKey(connectorKey);
            _resourceConnector.setConnectorDisplayNameKey(connectorInfo.getConnectorDisplayNameKey());
            _resourceConnector.setConnectorCategoryKey(connectorInfo.getConnectorCategoryKey());
            _resourceConnector.setConnectorDisplayName(connectorInfo.getConnectorDisplayName());
            _resourceConnector.setConnectorCategory(connectorInfo.getConnectorCategory());
            return _resourceConnector;
        } finally {
            // The locale is cleared even on failure, so the thread does not carry it into later
            // calls.
            CurrentLocale.clear();
        }
    }

    /**
     * resourceConnectors
     *
     * @param locale     Locale
     * @param cleanCache true is clean ConnectorInfoManager Metadata Cache and ConnectorInfo Cache
     * @return List<ResourceConnector>
     */
    public List<ResourceConnector> resourceConnectors(Locale locale, boolean cleanCache) {
        List<ResourceConnector> resourceConnectors = new ArrayList<>();
        CurrentLocale.set((locale != null ? locale : Locale.ENGLISH));
        try {
            ConnectorInfoManager connectorInfoManager = this.connectorInfoManager(cleanCache);
            // Get a list of all known ConnectorInfo objects
            List<ConnectorInfo> connectorInfos = connectorInfoManager.getConnectorInfos();
            // Transfer the API connector info into our configuration bean
            for (ConnectorInfo connectorInfo : connectorInfos) {
                ConnectorKey connectorKey = connectorInfo.getConnectorKey();
                ResourceConnector resourceConnector = this.fromConnectorKey(connectorKey);
                resourceConnector.setConnectorDisplayNameKey(connectorInfo.getConnectorDisplayNameKey());
                resourceConnector.setConnectorCategoryKey(connectorInfo.getConnectorCategoryKey());
                resourceConnector.setConnectorDisplayName(connectorInfo.getConnectorDisplayName());
                resourceConnector.setConnectorCategory(connectorInfo.getConnectorCategory());
                resourceConnectors.add(resourceConnector);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            CurrentLocale.clear();
        }

        return resourceConnectors;
    }

    /**
     * resourceConfiguration
     *
     * @param resourceConnector resourceConnector
     * @param locale            Locale
     * @param cleanCache        true is clean ConnectorInfoManager Metadata Cache and ConnectorInfo Cache
     * @return ResourceConfiguration
     */
    public ResourceConfiguration resourceConfiguration(@NonNull ResourceConnector resourceConnector, Locale locale, boolean cleanCache) {
        // The lookup happens before the locale is set, so only the default configuration is built
        // under the locale.
        ConnectorInfo connectorInfo = this.connectorInfo(resourceConnector, cleanCache);

        CurrentLocale.set((locale != null ? locale : Locale.ENGLISH));
        ResourceConfiguration resourceConfiguration;
        try {
            APIConfiguration apiConfiguration = connectorInfo.createDefaultAPIConfiguration();
            resourceConfiguration = this.fromAPIConfiguration(apiConfiguration);
        } finally {
            CurrentLocale.clear();
        }
        return resourceConfiguration;
    }

    /**
     * A formatting function for the configuration properties. This does i18n of the schema.
     *
     * @param resourceConnector     resourceConnector
     * @param propertyMap           Map<String, ResourceConfigurationProperty>
     * @param locale                Locale
     */
    public void format(@NonNull ResourceConnector resourceConnector,
                       @NonNull Map<String, ResourceConfigurationProperty> propertyMap,
                       Locale locale) {
        // A null or English locale leaves the connector and properties untouched. The values are
        // assumed to be in English already.
        if (locale != null && !locale.equals(Locale.ENGLISH)) {
            ConnectorInfo connectorInfo = this.connectorInfo(resourceConnector, false);

            CurrentLocale.set(locale);
            try {
                resourceConnector.setConnectorDisplayName(connectorInfo.getConnectorDisplayName());
                resourceConnector.setConnectorCategory(connectorInfo.getConnectorCategory());

                // For each configuration property, localize its display name, help message and group
                for (Map.Entry<String, ResourceConfigurationProperty> entry : propertyMap.entrySet()) {
                    // A missing display name key falls back to the property's map key. Help
                    // message and group fall back to the empty string.
                    String displayName = connectorInfo.getMessages().format(entry.getValue().getDisplayNameKey(), entry.getKey());
                    String helpMessage = connectorInfo.getMessages().format(entry.getValue().getHelpMessageKey(), "");
                    String group = connectorInfo.getMessages().format(entry.getValue().getGroupKey(), "");
                    entry.getValue().setDisplayName(displayName);
                    entry.getValue().setHelpMesssage(helpMessage);
                    entry.getValue().setGroup(group);
                }
            } finally {
                CurrentLocale.clear();
            }
        }
    }

    /**
     * test
     */
    public void test() {
        // Succeeds only if a manager can be obtained. For the local server this also requires the
        // bundle directory to exist.
        this.connectorInfoManager(false);
    }


    private ResourceConnector fromConnectorKey(ConnectorKey connectorKey) {
        ResourceConnector resourceConnector = new ResourceConnector(connectorKey.getBundleName(),
                connectorKey.getBundleVersion(), connectorKey.getConnectorName());
        return resourceConnector;
    }

    private ResourceConfiguration fromAPIConfiguration(APIConfiguration apiConfiguration) {
        return IcfResourceConfigurationUtil.fromApiConfiguration(apiConfiguration);
    }


}
