/*
 * Local connector server that loads connector bundles from the JAR files in one directory. The JAR
 * URLs are scanned once and kept in a process-wide enum singleton, guarded by double-checked
 * locking. On every call, the framework's local manager is requested for those URLs. Constructing
 * an instance loads the manager right away and appends a bundle:version:connector string for each
 * connector found to the shared static list connectorKey.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.bcidaas.cloudbridge.icf.exception.ConnectorBundleDirectoryNotExistException;
import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.icf.framework.api.ConnectorInfoManager;
import com.ixvifen.icf.framework.api.ConnectorInfoManagerFactory;
import com.ixvifen.icf.framework.api.ConnectorKey;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IcfResourceConnectorServerLocal extends IcfResourceConnectorServer {

    /**
     * Shared by all instances and never cleared here. Each construction appends again, so two
     * instances over the same bundles list every key twice. Example: bundle b, version 1.0 and
     * connector C are stored as "b:1.0:C".
     */
    public static final List<String> connectorKey = new ArrayList<>();

    protected final String bundleDirectory;


    public IcfResourceConnectorServerLocal(String bundleDirectory) {
        super();
        this.bundleDirectory = bundleDirectory;

        // Runs only after bundleDirectory is assigned, because the first URL scan reads that
        // field. A missing directory therefore makes the constructor throw.
        final ConnectorInfoManager infoManager = connectorInfoManager(false);

        List<ConnectorInfo> connectorInfos = infoManager.getConnectorInfos();
        connectorInfos.forEach(c -> {
            ConnectorKey connectorKey = c.getConnectorKey();
            IcfResourceConnectorServerLocal.connectorKey.add(new StringBuffer()
                    .append(connectorKey.getBundleName())
                    .append(":")
                    .append(connectorKey.getBundleVersion())
                    .append(":")
                    .append(connectorKey.getConnectorName())
                    .toString()
            );
        });
    }


    @Override
    protected ConnectorInfoManager connectorInfoManager(boolean cleanCache) {
        // The volatile field is read once into a local, so the common path takes no lock. The
        // re-check inside the synchronized block lets only one thread scan when several find the
        // cache empty. With cleanCache true, the URLs are dropped and rescanned, and the factory's
        // local cache is cleared as well.
        URL[] urls = BundleUrlCache.INSTANCE.urls;
        if (cleanCache || urls == null) {
            synchronized (BundleUrlCache.INSTANCE) {
                if (cleanCache) {
                    BundleUrlCache.INSTANCE.urls = null;
                }

                if (BundleUrlCache.INSTANCE.urls == null) {
                    BundleUrlCache.INSTANCE.urls = getBundleURLs();
                }
                urls = BundleUrlCache.INSTANCE.urls;
            }
        }

        if (cleanCache) {
            ConnectorInfoManagerFactory.getInstance().clearLocalCache();
        }

        return ConnectorInfoManagerFactory.getInstance().getLocalManager(urls);
    }

    /**
     * Collects URLs of files ending in .jar directly inside the bundle directory, without
     * descending into subfolders. A file whose URL cannot be formed is left out. A missing or
     * non-directory path throws ConnectorBundleDirectoryNotExistException.
     */
    protected URL[] getBundleURLs() {
        // creates the bundle directory to look for connectors
        final File bundleDir = new File(bundleDirectory);

        // is the folder valid
        boolean isValidBundleDir = bundleDir.exists() && bundleDir.isDirectory();

        if (isValidBundleDir) {
            // finds JAR connectors on bundles directory
            File[] jars = bundleDir.listFiles((dir, name) -> name.endsWith(".jar"));

            // transforms file to URLs
            List<URL> result = new ArrayList<>();
            for (File jar : jars) {
                try {
                    result.add(jar.toURI().toURL());
                } catch (MalformedURLException ignored) {
                }
            }

            return result.toArray(new URL[result.size()]);
        } else {
            throw new ConnectorBundleDirectoryNotExistException("File does not exist or is not a directory");
        }
    }

    /**
     * Holds the cached bundle URLs for the whole process. Every instance reuses the first scan's
     * URLs, whatever directory it was built with, until some call passes cleanCache true.
     */
    private enum BundleUrlCache {
        INSTANCE;

        volatile URL[] urls;
    }
}
