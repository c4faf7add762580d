// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.framework.spi.ConnectorClass;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives connector info managers over bundle jars. Managers are cached per list of bundle URLs until
 * {@link #clearLocalCache()}.
 */
public final class ConnectorInfoManagerFactory {

    private static final ConnectorInfoManagerFactory INSTANCE = new ConnectorInfoManagerFactory();

    private final Map<List<String>, ConnectorInfoManager> localManagers = new HashMap<>();

    private ConnectorInfoManagerFactory() {
    }

    public static ConnectorInfoManagerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The manager of these bundle jars: each jar is loaded by its own class loader whose parent is the caller's
     * (thread context) class loader; its manifest gives ConnectorBundle-Name and ConnectorBundle-Version, and each
     * class annotated {@link ConnectorClass} becomes one connector.
     *
     * @throws com.ixvifen.icf.framework.common.exceptions.ConfigurationException if a jar cannot be read or is not
     *                                                                            a connector bundle
     */
    public synchronized ConnectorInfoManager getLocalManager(URL... bundleUrls) {
        List<String> key = new ArrayList<>();
        for (URL url : bundleUrls) {
            key.add(url.toExternalForm());
        }
        ConnectorInfoManager manager = localManagers.get(key);
        if (manager == null) {
            manager = new LocalConnectorInfoManager(bundleUrls, parentClassLoader());
            localManagers.put(key, manager);
        }
        return manager;
    }

    /**
     * Drops the cached managers; the next call loads the bundles again.
     */
    public synchronized void clearLocalCache() {
        localManagers.clear();
    }

    private static ClassLoader parentClassLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null) {
            try {
                if (Class.forName(ConnectorClass.class.getName(), false, context) == ConnectorClass.class) {
                    return context;
                }
            } catch (ClassNotFoundException e) {
                // the context loader does not see the framework: use the framework's own loader
            }
        }
        return ConnectorInfoManagerFactory.class.getClassLoader();
    }
}
