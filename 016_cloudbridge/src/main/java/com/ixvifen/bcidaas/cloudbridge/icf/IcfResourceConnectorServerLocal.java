/*
 * Local connector server that loads connector bundles from the jar files of one directory and
 * gives out the ICF local info manager built over them. The jar URLs are cached per directory path
 * in a map that all instances in the JVM share. With cleanCache, both that entry and the factory's
 * local cache are dropped, and the jars are rescanned. The constructor builds the manager at once
 * and appends each connector's key to a static list.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.icf.framework.api.ConnectorInfoManager;
import com.ixvifen.icf.framework.api.ConnectorInfoManagerFactory;
import com.ixvifen.icf.framework.api.ConnectorKey;
import com.ixvifen.bcidaas.cloudbridge.icf.exception.ConnectorBundleDirectoryNotExistException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IcfResourceConnectorServerLocal extends IcfResourceConnectorServer {
    public static final List<String> connectorKey = new ArrayList<>();
    protected final String bundleDirectory;

    public IcfResourceConnectorServerLocal(String bundleDirectory) {
        this.bundleDirectory = bundleDirectory;
        ConnectorInfoManager infoManager = this.connectorInfoManager(false);
        // Get a list of all known ConnectorInfo objects
        List<ConnectorInfo> connectorInfos = infoManager.getConnectorInfos();
        connectorInfos.forEach(c -> {
            ConnectorKey c_key = c.getConnectorKey();
            // Key format is bundleName:bundleVersion:connectorName, e.g.
            // ldap-bundle:1.0:LdapConnector.
            String key = new StringBuffer().append(c_key.getBundleName()).append(":").append(c_key.getBundleVersion()).append(":")
                    .append(c_key.getConnectorName()).toString();
            IcfResourceConnectorServerLocal.connectorKey.add(key);
        });
    }

    @Override
    protected ConnectorInfoManager connectorInfoManager(boolean cleanCache) {
        // Get local connector info manager
        URL[] urls = cleanCache ? null : BundleUrlCache.INSTANCE.urls.get(bundleDirectory);
        if (urls == null) {
            synchronized (BundleUrlCache.INSTANCE) {
                if (cleanCache) {
                    BundleUrlCache.INSTANCE.urls.remove(bundleDirectory);
                }
                // Read again under the lock, since another thread may have stored this directory's
                // URLs while this one waited.
                urls = BundleUrlCache.INSTANCE.urls.get(bundleDirectory);
                if (urls == null) {
                    urls = this.getBundleURLs();
                    BundleUrlCache.INSTANCE.urls.put(bundleDirectory, urls);
                }
            }
        }
        if (cleanCache) {
            // Cleared after the URLs are rebuilt, so the next getLocalManager builds a fresh
            // manager from the new jars.
            ConnectorInfoManagerFactory.getInstance().clearLocalCache();
        }
        return ConnectorInfoManagerFactory.getInstance().getLocalManager(urls);
    }


    /**
     * Locate a set of ICF connector bundles to attach to the local connector
     * manager.
     */
    protected URL[] getBundleURLs() {
        File bundleDir = new File(bundleDirectory);

        if (bundleDir.exists() && bundleDir.isDirectory()) {
            // Only files ending in .jar directly in the folder count; an empty folder yields an
            // empty array.
            File[] jars = bundleDir.listFiles((dir, name) -> name.endsWith(".jar"));
            List<URL> result = new ArrayList<>();
            for (File jar : jars) {
                try {
                    // A jar whose URL cannot be formed is skipped, not fatal.
                    result.add(jar.toURI().toURL());
                } catch (MalformedURLException e) {
                    // ignore
                }
            }
            return result.toArray(new URL[result.size()]);
        } else {
            // Also reached from the constructor, so a missing folder stops the server from being
            // built.
            throw new ConnectorBundleDirectoryNotExistException("File does not exist or is not a directory");
        }
    }

    /**
     * The local cache for the found bundle URLS.
     */
    private enum BundleUrlCache {
        INSTANCE;

        /**
         * Keyed by the directory path string.
         */
        final Map<String, URL[]> urls = new ConcurrentHashMap<>();
    }


}
