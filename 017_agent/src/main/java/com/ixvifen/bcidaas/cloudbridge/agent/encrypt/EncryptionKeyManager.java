package com.ixvifen.bcidaas.cloudbridge.agent.encrypt;

import com.ixvifen.bcidaas.util.encrypt.KeyGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.jasypt.encryption.StringEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * <p>
 * The type encryption key manager. </p>
 * It stores and retrieves the encryption key and its root key components.
 */
public class EncryptionKeyManager {
    private static final Logger log = LoggerFactory.getLogger(EncryptionKeyManager.class);

    public static final String BOOT_INF_CLASS = "!/BOOT-INF/classes!/";

    public static final String ENCRYPTION_KEY_PATH = "/config/encryptionKey";

    public static final String COMPONENTS_PATH = "/config/components";

    private EncryptionKeyManager() {
    }

    /**
     * Get the parent directory of the jar package.
     *
     * @return directory path
     */
    private static String getJarParentPath() {
        // The same path logic as Version, but this also cuts the jar name. "file:/opt/agent.jar"
        // gives "/opt", so the files sit under "/opt/config/". Outside a jar, "/opt/app/classes/"
        // gives "/opt/app/classes". An empty path puts the files at the filesystem root.
        String jarFilePath = Optional.ofNullable(ClassUtils.getDefaultClassLoader())
            .map(c -> c.getResource(""))
            .map(URL::getPath)
            .orElse("").replace(BOOT_INF_CLASS, "");

        if (StringUtils.isNotEmpty(jarFilePath)) {
            // Strip the prefix up to the first ":" and the jar file name
            return URLDecoder.decode(jarFilePath.substring(jarFilePath.indexOf(":") + 1, jarFilePath.lastIndexOf("/")).replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        return "";
    }

    /**
     * Reads the non-empty lines of a file and returns them as a list of strings.
     *
     * @param filePath the path of the file to read
     * @return A list of the file's non-empty lines.
     * @throws IllegalArgumentException If the file is missing or cannot be read.
     */
    public static List<String> readComponentsFromFile(String filePath) {
        // Only zero-length lines are skipped; lines holding whitespace are kept as they are.
        List<String> components = new ArrayList<>();
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IllegalArgumentException("File is missing. filePath=" + filePath);
        }

        try (BufferedReader br = Files.newBufferedReader(file.toPath())) {
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.length() > 0) {
                    components.add(line);
                }
            }
        } catch (IOException e) {
            // An IOException, like a missing file, becomes IllegalArgumentException. Callers only
            // see that one type.
            throw new IllegalArgumentException("File read failed. filePath=" + filePath);
        }

        return components;
    }

    /**
     * Generates root key components and stores them in a file, then stores the given
     * encryption key, encrypted with the root encryptor, in another file.
     *
     * @param encryptionKey the user initialization secret key
     */
    public static void generateEncryptionKey(String encryptionKey) {
        // Both files must come from the same call, because the key file can only be decrypted with
        // the components written alongside it. Each call overwrites both files.
        try {
            // Generates a list of key components
            List<String> components = KeyGenerator.generateComponents(2);

            // Writes the key components to a file
            File componentsFile = new File(getJarParentPath() + COMPONENTS_PATH);
            // The config directory must already exist, since newBufferedWriter does not create
            // parent directories.
            try (BufferedWriter bw = Files.newBufferedWriter(componentsFile.toPath())) {
                for (String component : components) {
                    bw.write(component);
                    bw.newLine();
                }
            }

            // Generates the root encryptor from the key components
            StringEncryptor encryptor = KeyGenerator.generateRootEncryptor(components);

            // Encrypts the workKey using the root encryptor
            String encryptedWorkKey = encryptor.encrypt(encryptionKey);

            // Writes the encrypted workKey to the encryptionKey file
            File encryptionKeyFile = new File(getJarParentPath() + ENCRYPTION_KEY_PATH);
            try (BufferedWriter bw = Files.newBufferedWriter(encryptionKeyFile.toPath())) {
                bw.write(encryptedWorkKey);
            }
        } catch (Exception e) {
            // Every failure, from key generation to either write, ends as
            // IllegalArgumentException.
            log.error("Root secret key components write failed.", e);
            throw new IllegalArgumentException("Root secret key components write failed.");
        }
    }

    /**
     * Get encryption key.
     *
     * @return encryption key.
     */
    public static String getEncryptionKey() {
        try {
            // The components are read first because the root encryptor must exist before the key
            // can be decrypted.
            List<String> components = readComponentsFromFile(getJarParentPath() + COMPONENTS_PATH);
            StringEncryptor encryptor = KeyGenerator.generateRootEncryptor(components);

            List<String> encryptionKeyList = readComponentsFromFile(getJarParentPath() + ENCRYPTION_KEY_PATH);
            // A key file with only empty lines gives null, not an exception. Only the first
            // non-empty line is ever decrypted.
            if (encryptionKeyList.isEmpty()) {
                return null;
            }
            return encryptor.decrypt(encryptionKeyList.get(0));
        } catch (Exception e) {
            // A missing file, an unreadable file or a failed decryption all surface as
            // IllegalArgumentException with the original cause.
            log.error("Get encryption key failed.", e);
            throw new IllegalArgumentException("Get encryption key failed.", e);
        }
    }
}
