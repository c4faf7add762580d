package com.ixvifen.bcidaas.cloudbridge.agent.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
 * Tool class to get version number.
 */
public class Version {
    private static final Logger log = LoggerFactory.getLogger(Version.class);

    /**
     * Filled on the first getVersion call and reused afterwards. Once set, it is never null.
     */
    private static String jarVersion = null;

    // Define a default version
    private static String defaultVersion = "Develop Version";

    private static final String BOOT_INF_CLASS = "!/BOOT-INF/classes!/";

    private static final String META_INF_MANIFEST_MF = "META-INF/MANIFEST.MF";
    private static final String AGENT_VERSION = "agentVersion";

    // Private constructor to prevent instantiation of utility class.
    private Version() {
    }

    /**
     * Get version name from manifest.
     *
     * @return Version name or empty string.
     * @throws IOException IO exception.
     */
    private static String getVersionNameFromManifest() throws IOException {
        // Inside a Spring Boot jar the root resource path looks like
        // "file:/opt/agent.jar!/BOOT-INF/classes!/". The replace leaves "file:/opt/agent.jar", and
        // the substring below leaves "/opt/agent.jar".
        String jarFilePath = Optional.ofNullable(ClassUtils.getDefaultClassLoader())
                .map(c -> c.getResource(""))
                .map(URL::getPath)
                .orElse("")
                .replace("!/BOOT-INF/classes!/", "");
        // If there are no JAR packages, the version number cannot be obtained
        if ("".equals(jarFilePath)) {
            // No class loader or no root resource means there is no jar to read. The caller then
            // falls back to the default version.
            return "";
        }
        // Keep the part of the jar file path after the first ":"
        jarFilePath = jarFilePath.substring(jarFilePath.indexOf(":") + 1);
        jarFilePath = URLDecoder.decode(jarFilePath.replace("+", "%2B"), StandardCharsets.UTF_8);
        // When run from a class directory the path is not a jar. JarFile then throws IOException,
        // which getVersion logs before using the default.
        try (JarFile jarFile = new JarFile(jarFilePath)) {
            JarEntry entry = jarFile.getJarEntry(META_INF_MANIFEST_MF);
            // A jar without a manifest gives an empty version rather than an error.
            if (!ObjectUtils.isNotEmpty(entry)) {
                return "";
            }
            InputStream manifestStream = jarFile.getInputStream(entry);
            if (manifestStream == null) {
                return "";
            }
            Manifest manifest = new Manifest(manifestStream);
            Attributes attributes = manifest.getMainAttributes();
            // A missing agentVersion attribute returns null, which getVersion treats like blank.
            return attributes.getValue(AGENT_VERSION);
        }
    }

    /**
     * Get the version number.
     *
     * @return The client version number.
     */
    public static String getVersion() {
        // Check whether jarVersion is not initialized
        if (jarVersion == null) {
            try {
                // Get version name from manifest
                jarVersion = getVersionNameFromManifest();
            } catch (IOException e) {
                log.error("Gets the version number exception: ", e);
                // Set jarVersion to an empty string
                jarVersion = "";
            }
            // If version number is not obtained, set to default version number
            if (StringUtils.isBlank(jarVersion)) {
                // Null, blank and failed lookups all end as "Develop Version", so this method
                // never returns an empty value.
                jarVersion = defaultVersion;
            }
        }
        // Return the jarVersion
        return jarVersion;
    }
}
