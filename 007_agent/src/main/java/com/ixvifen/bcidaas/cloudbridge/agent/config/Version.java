package com.ixvifen.bcidaas.cloudbridge.agent.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * version number
 */
public class Version {

    private static final Logger log = LoggerFactory.getLogger(Version.class);

    // agent version number
    private static String jarVersion = null;

    // Version used when no version is found in the manifest, e.g. in development
    private static String defaultVersion = "Develop Version";

    /**
     * Suffix of the resource path inside a Spring Boot jar. Removing it leaves the jar location,
     * e.g. "file:/target/test.jar".
     */
    private static final String BOOT_INF_CLASS = "!/BOOT-INF/classes!/";

    private static final String META_INF_MANIFEST_MF = "META-INF/MANIFEST.MF";

    // manifest attribute holding the agent version number
    private static final String AGENT_VERSION = "agentVersion";

    private Version() {
    }

    /**
     * Obtain the version number from the manifest
     *
     * @return version
     * @throws IOException IOException
     */
    private static String getVersionNameFromManifest() throws IOException {
        // file:/target/test.jar!/BOOT-INF/classes!/ Gets the path of the jar package
        String jarFilePath = Optional.ofNullable(ClassUtils.getDefaultClassLoader())
                .map(c -> c.getResource(""))
                .map(URL::getPath)
                .orElse("")
                .replace(BOOT_INF_CLASS, "");

        if ("".equals(jarFilePath)) {
            return "";
        }

        // Drops everything up to the first colon, e.g. "file:/target/test.jar" becomes
        // "/target/test.jar".
        jarFilePath = jarFilePath.substring(jarFilePath.indexOf(":") + 1);
        jarFilePath = URLDecoder.decode(jarFilePath.replace("+", "%2B"), "UTF-8");

        // When the code does not run from a jar, this throws IOException. getVersion logs it and
        // falls back to the default.
        try (JarFile jarFile = new JarFile(jarFilePath)) {
            JarEntry entry = jarFile.getJarEntry(META_INF_MANIFEST_MF);
            if (!ObjectUtils.isNotEmpty(entry)) {
                return "";
            }

            InputStream manifestStream = jarFile.getInputStream(entry);
            if (manifestStream == null) {
                return "";
            }

            Manifest manifest = new Manifest(manifestStream);
            Attributes attributes = manifest.getMainAttributes();
            // Null when the manifest has no agentVersion attribute; getVersion then uses the
            // default.
            return attributes.getValue(AGENT_VERSION);
        }
    }

    /**
     * Get version information，If the version number is empty, the predefined version number will be used
     *
     * @return version
     */
    public static String getVersion() {
        // Lazy cache without locking, so concurrent first calls may each read the manifest. After
        // the first call completes, the value is never blank.
        if (jarVersion == null) {
            try {
                jarVersion = getVersionNameFromManifest();
            } catch (IOException e) {
                log.error("Gets the version number exception: ", e);
                // Empty so that the blank check below substitutes the default version.
                jarVersion = "";
            }
            if (StringUtils.isBlank(jarVersion)) {
                jarVersion = defaultVersion;
            }
        }
        return jarVersion;
    }

}
