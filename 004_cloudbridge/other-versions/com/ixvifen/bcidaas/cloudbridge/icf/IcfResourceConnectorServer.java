/*
 * Abstract base that turns connector framework metadata into this program's resource types, with
 * subclasses supplying the ConnectorInfoManager. Single-connector lookups go through
 * connectorInfo, which builds a ConnectorKey from a ResourceConnector's bundle name, bundle
 * version and connector name. The results feed connector facades, connector descriptions, default
 * configurations and localized property labels. resourceConnector, resourceConnectors and
 * resourceConfiguration set the thread-local CurrentLocale, using English when no locale is given.
 * format sets the caller's locale instead. Each of them clears the locale in a finally block, so
 * it does not carry over to later work on the same thread.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.bcidaas.cloudbridge.icf.util.IcfResourceConfigurationUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfigurationProperty;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;
import com.ixvifen.icf.common.l10n.CurrentLocale;
import com.ixvifen.icf.framework.api.APIConfiguration;
import com.ixvifen.icf.framework.api.ConnectorFacade;
import com.ixvifen.icf.framework.api.ConnectorFacadeFactory;
import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.icf.framework.api.ConnectorInfoManager;
import com.ixvifen.icf.framework.api.ConnectorKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public abstract class IcfResourceConnectorServer {

    /**
     * Supplied by subclasses. cleanCache is passed through unchanged from callers, so an
     * implementation can rebuild whatever it has cached before returning the manager.
     */
    protected abstract ConnectorInfoManager connectorInfoManager(boolean cleanCache);

    /**
     * Looks up the framework's ConnectorInfo by exact bundle name, bundle version and connector
     * name. The result is returned as found, with no check here for a missing entry; callers
     * dereference it directly.
     */
    public ConnectorInfo connectorInfo(@lombok.NonNull final ResourceConnector resourceConnector, final boolean cleanCache) {
        ConnectorInfoManager infoManager;

        try {
            infoManager = connectorInfoManager(cleanCache);
        } catch (Exception e) {
            throw e;
        }

        // creates the connector key to find
        ConnectorKey key = new ConnectorKey(resourceConnector.getBundleName(),
                resourceConnector.getBundleVersion(),
                resourceConnector.getConnectorName());

        // finds the connector info by key
        ConnectorInfo connectorInfo = infoManager.findConnectorInfo(key);

        return connectorInfo;
    }

    /**
     * Builds a facade for one connector. The connector's default API configuration is created
     * first, then overwritten with the caller's resource configuration, and finally handed to the
     * facade factory. Cached connector data is reused here because cleanCache is passed as false.
     */
    public ConnectorFacade connectorFacade(@lombok.NonNull final ResourceConnector resourceConnector, @lombok.NonNull final ResourceConfiguration resourceConfiguration) {
        final ConnectorInfo connectorInfo = connectorInfo(resourceConnector, false);
        final APIConfiguration apiConfiguration = connectorInfo.createDefaultAPIConfiguration();

        IcfResourceConfigurationUtil.applyResourceConfiguration(apiConfiguration, resourceConfiguration);

        ConnectorFacade connector = ConnectorFacadeFactory.getInstance().newInstance(apiConfiguration);

        return connector;
    }

    /**
     * Returns a new ResourceConnector rebuilt from the key the framework reports. It also carries
     * the display name and category keys and their texts resolved under the requested locale.
     */
    public ResourceConnector resourceConnector(@lombok.NonNull final ResourceConnector resourceConnector, final Locale locale, final boolean cleanCache) {
        try {
            // sets locale for this request
            CurrentLocale.set(Optional.ofNullable(locale).orElse(Locale.ENGLISH));

            // gets the connector info
            ConnectorInfo connectorInfo = connectorInfo(resourceConnector, cleanCache);

            // gets the connector key
            ConnectorKey connectorKey = connectorInfo.getConnectorKey();

            // transforms the connector key to connector (resource)
            ResourceConnector _resourceConnector = fromConnectorKey(connectorKey);

            // adds connector i18n infos
            _resourceConnector.setConnectorDisplayNameKey(connectorInfo.getConnectorDisplayNameKey());
            _resourceConnector.setConnectorCategoryKey(connectorInfo.getConnectorCategoryKey());
            _resourceConnector.setConnectorDisplayName(connectorInfo.getConnectorDisplayName());
            _resourceConnector.setConnectorCategory(connectorInfo.getConnectorCategory());

            return _resourceConnector;
        } finally {
            // clears the locale from the thread local
            CurrentLocale.clear();
        }
    }

    /**
     * Lists every connector the manager knows, each converted the same way as in
     * resourceConnector. If the manager has no connectors, the result is an empty list rather than
     * null.
     */
    public List<ResourceConnector> resourceConnectors(final Locale locale, final boolean cleanCache) {
        List<ResourceConnector> resourceConnectors = new ArrayList<>();

        // sets locale for this request
        CurrentLocale.set(Optional.ofNullable(locale).orElse(Locale.ENGLISH));

        try {
            // gets the connector info manager
            ConnectorInfoManager connectorInfoManager = connectorInfoManager(cleanCache);

            // gets all available connector infos
            for (ConnectorInfo connectorInfo : connectorInfoManager.getConnectorInfos()) {
                // gets the connector key
                ConnectorKey connectorKey = connectorInfo.getConnectorKey();

                // transforms the connector key to connector (resource)
                ResourceConnector resourceConnector = fromConnectorKey(connectorKey);

                // adds connector i18n infos
                resourceConnector.setConnectorDisplayNameKey(connectorInfo.getConnectorDisplayNameKey());
                resourceConnector.setConnectorCategoryKey(connectorInfo.getConnectorCategoryKey());
                resourceConnector.setConnectorDisplayName(connectorInfo.getConnectorDisplayName());
                resourceConnector.setConnectorCategory(connectorInfo.getConnectorCategory());

                // adds the connector to the list that aims to be returned
                resourceConnectors.add(resourceConnector);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // clears the locale from the thread local
            CurrentLocale.clear();
        }

        return resourceConnectors;
    }

    /**
     * The connector lookup runs before the locale is set. Only creating the default API
     * configuration and converting it run under the requested locale, so any locale-dependent text
     * in the result follows that locale.
     */
    public ResourceConfiguration resourceConfiguration(@lombok.NonNull final ResourceConnector resourceConnector, final Locale locale, final boolean cleanCache) {
        final ConnectorInfo connectorInfo = connectorInfo(resourceConnector, cleanCache);
        final APIConfiguration apiConfiguration;

        CurrentLocale.set(Optional.ofNullable(locale).orElse(Locale.ENGLISH));

        final ResourceConfiguration resourceConfiguration;

        try {
            apiConfiguration = connectorInfo.createDefaultAPIConfiguration();
            resourceConfiguration = fromAPIConfiguration(apiConfiguration);
        } finally {
            CurrentLocale.clear();
        }

        return resourceConfiguration;
    }

    /**
     * Rewrites display texts in place, both on the connector and on each property in the map, for
     * a non-English locale. A null or English locale returns at once and leaves every existing
     * value untouched.
     */
    public void format(@lombok.NonNull final ResourceConnector resourceConnector, @lombok.NonNull final Map<String, ResourceConfigurationProperty> propertyMap, final Locale locale) {
        if (locale == null || locale.equals(Locale.ENGLISH)) {
            return;
        }

        final ConnectorInfo connectorInfo = connectorInfo(resourceConnector, false);

        CurrentLocale.set(locale);

        try {
            resourceConnector.setConnectorDisplayName(connectorInfo.getConnectorDisplayName());
            resourceConnector.setConnectorCategory(connectorInfo.getConnectorCategory());

            for (Map.Entry<String, ResourceConfigurationProperty> entry : propertyMap.entrySet()) {
                // The second argument to format serves as the default text. The display name falls
                // back to the property key, while help and group fall back to an empty string.
                // Example: a property "host" with no translated display name keeps "host".
                final String displayName = connectorInfo.getMessages().format(entry.getValue().getDisplayNameKey(), entry.getKey());
                final String helpMessage = connectorInfo.getMessages().format(entry.getValue().getHelpMessageKey(), "");
                final String group = connectorInfo.getMessages().format(entry.getValue().getGroupKey(), "");

                entry.getValue().setDisplayName(displayName);
                entry.getValue().setHelpMesssage(helpMessage);
                entry.getValue().setGroup(group);
            }
        } finally {
            CurrentLocale.clear();
        }
    }

    /**
     * Only forces creation of the connector info manager, so a failure there (in the local
     * subclass, a missing bundle directory) reaches the caller as an exception.
     */
    public void test() {
        connectorInfoManager(false);
    }

    private ResourceConnector fromConnectorKey(ConnectorKey connectorKey) {
        ResourceConnector resourceConnector = new ResourceConnector(
                connectorKey.getBundleName(),
                connectorKey.getBundleVersion(),
                connectorKey.getConnectorName()
        );

        return resourceConnector;
    }

    private ResourceConfiguration fromAPIConfiguration(final APIConfiguration apiConfiguration) {
        final ResourceConfiguration resourceConfiguration = IcfResourceConfigurationUtil.fromApiConfiguration(apiConfiguration);

        return resourceConfiguration;
    }
}
