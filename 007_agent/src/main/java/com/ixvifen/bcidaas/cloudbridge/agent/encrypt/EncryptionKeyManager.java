package com.ixvifen.bcidaas.cloudbridge.agent.encrypt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * encryption key manager
 */
public class EncryptionKeyManager {

    private static final Logger log = LoggerFactory.getLogger(EncryptionKeyManager.class);

    public static final String BOOT_INF_CLASS = "!/BOOT-INF/classes!/";

    public static final String ENCRYPTION_KEY_PATH = "/config/encryptionKey";

    private EncryptionKeyManager() {
    }

    /**
     * Gets the parent directory of the jar file
     *
     * @return Parent directory of the jar file
     */
    private static String getJarParentPath() {
        // file:/target/test.jar!/BOOT-INF/classes!/ Gets the path of the jar package
        String jarFilePath = Optional.ofNullable(ClassUtils.getDefaultClassLoader())
                .map(c -> c.getResource(""))
                .map(URL::getPath)
                .orElse("")
                .replace(BOOT_INF_CLASS, "");

        if (StringUtils.isNotEmpty(jarFilePath)) {
            // Keeps the jar's directory, e.g. "file:/opt/agent/app.jar" becomes "/opt/agent",
            // giving the key file "/opt/agent/config/encryptionKey". An empty path yields "", so
            // the key path becomes "/config/encryptionKey".
            return jarFilePath.substring(jarFilePath.indexOf(":") + 1, jarFilePath.lastIndexOf("/"));
        }
        return "";
    }

    /**
     * Reading the encryption key from the file
     *
     * @param filePath file path
     * @return first non-empty line of the file, or null if there is none
     */
    public static String readEncryptionKeyFromFile(String filePath) {
        File file = new File(filePath);
        // A missing file is an error here, not a null result.
        if (!file.exists()) {
            throw new IllegalArgumentException("File is missing. filePath=" + filePath);
        }
        try (BufferedReader br = Files.newBufferedReader(file.toPath())) {
            String line;
            while ((line = br.readLine()) != null) {
                // Only zero-length lines are skipped; a line of spaces is returned as the key.
                if (line.length() > 0) {
                    return line;
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalArgumentException("File read failed. filePath=" + filePath);
        }
    }

    /**
     * Write the given encryption key, hex encoded, to the key file
     *
     * @param encryptionKey encryption key
     */
    public static void generateEncryptionKey(String encryptionKey) {
        try {
            // The key is stored as hex of its UTF-8 bytes; getEncryptionKey decodes it with
            // parseHexStr2Byte.
            String encryptedEncryptionKey = AESEncryptionManager.parseByte2HexStr(encryptionKey.getBytes
                    (StandardCharsets.UTF_8), "");
            File encryptionKeyFile = new File(getJarParentPath() + ENCRYPTION_KEY_PATH);
            // Default options create the file or truncate it, so any existing key is replaced. The
            // config directory must already exist.
            try (BufferedWriter bw = Files.newBufferedWriter(encryptionKeyFile.toPath())) {
                bw.write(encryptedEncryptionKey);
            }
        }catch (Exception e){
            log.error("Encryption key write failed.",e);
            throw new IllegalArgumentException("Encryption key write failed.");
        }
    }

    /**
     * Get encryption key
     *
     * @return encryption key
     */
    public static String getEncryptionKey() {
        try {
            String encryptionKey = readEncryptionKeyFromFile(getJarParentPath() + ENCRYPTION_KEY_PATH);
            // A file with no non-empty line yields null rather than an exception.
            if (!StringUtils.isNotEmpty(encryptionKey)) {
                return null;
            }
            return new String(AESDecryptionManager.parseHexStr2Byte(encryptionKey), StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("Get encryption key failed.", e);
            throw new IllegalArgumentException("Get encryption key failed.", e);
        }
    }
}
