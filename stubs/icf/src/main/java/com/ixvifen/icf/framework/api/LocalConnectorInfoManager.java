// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.framework.common.exceptions.ConfigurationException;
import com.ixvifen.icf.framework.spi.Connector;
import com.ixvifen.icf.framework.spi.ConnectorClass;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Loads the connectors of a set of bundle jars, at construction.
 */
final class LocalConnectorInfoManager implements ConnectorInfoManager {

    static final String BUNDLE_NAME = "ConnectorBundle-Name";
    static final String BUNDLE_VERSION = "ConnectorBundle-Version";

    private final Map<ConnectorKey, ConnectorInfo> infos = new LinkedHashMap<>();

    LocalConnectorInfoManager(URL[] bundleUrls, ClassLoader parent) {
        for (URL url : bundleUrls) {
            loadBundle(url, parent);
        }
    }

    private void loadBundle(URL url, ClassLoader parent) {
        Manifest manifest;
        List<String> classNames = new ArrayList<>();
        try (JarInputStream in = new JarInputStream(url.openStream())) {
            manifest = in.getManifest();
            JarEntry entry;
            while ((entry = in.getNextJarEntry()) != null) {
                String name = entry.getName();
                if (!entry.isDirectory() && name.endsWith(".class") && !name.endsWith("module-info.class")
                        && !name.startsWith("META-INF/")) {
                    classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        } catch (IOException e) {
            throw new ConfigurationException("Cannot read connector bundle " + url, e);
        }
        if (manifest == null) {
            throw new ConfigurationException("Connector bundle " + url + " has no manifest.");
        }
        String bundleName = manifest.getMainAttributes().getValue(BUNDLE_NAME);
        String bundleVersion = manifest.getMainAttributes().getValue(BUNDLE_VERSION);
        // Only the bundle name and version are required here; the real framework also requires a
        // framework-version attribute in the manifest and rejects a bundle that needs a newer
        // framework, while this stub reads no such attribute.
        if (bundleName == null || bundleVersion == null) {
            throw new ConfigurationException("Connector bundle " + url + " lacks " + BUNDLE_NAME + " or "
                    + BUNDLE_VERSION + " in its manifest.");
        }
        ClassLoader loader = new URLClassLoader(new URL[]{url}, parent);
        for (String className : classNames) {
            Class<?> clazz;
            try {
                clazz = Class.forName(className, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                // a class whose dependencies are absent cannot be a usable connector: skip it
                continue;
            }
            ConnectorClass annotation = clazz.getAnnotation(ConnectorClass.class);
            if (annotation == null) {
                continue;
            }
            if (!Connector.class.isAssignableFrom(clazz)) {
                throw new ConfigurationException("Class " + className + " of bundle " + url
                        + " is annotated with @ConnectorClass but does not implement Connector.");
            }
            ConnectorKey key = new ConnectorKey(bundleName, bundleVersion, clazz.getName());
            infos.putIfAbsent(key, new LocalConnectorInfo(key, clazz.asSubclass(Connector.class), annotation, loader));
        }
    }

    @Override
    public List<ConnectorInfo> getConnectorInfos() {
        return Collections.unmodifiableList(new ArrayList<>(infos.values()));
    }

    @Override
    public ConnectorInfo findConnectorInfo(ConnectorKey key) {
        return infos.get(key);
    }
}
