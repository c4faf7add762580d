/*
 * Scans property sources loaded into the Spring environment before the context starts and decrypts
 * every string value that starts with the "{AES_GCM}" marker. Each such value is decrypted with a
 * key read once through EncryptionKeyManager, and the plain text goes into a new property source
 * placed ahead of all others. Later lookups of those names then see the plain text, while the
 * encrypted originals stay in their own sources. If no value carries the marker, the environment
 * is left unchanged and the key is never read.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.processor;

import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.AESDecryptionManager;
import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.EncryptionKeyManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.boot.env.OriginTrackedMapPropertySource;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;

/**
 * start with "{AES_GCM}"
 *
 */
public class AgentEncryptProcessor implements EnvironmentPostProcessor {


    private static final Logger log = LoggerFactory.getLogger(AgentEncryptProcessor.class);


    /**
     * Holds the key after the first successful read, so a processor instance fetches it only once
     * however many encrypted values it finds.
     */
    private String encryptionKeyCache;

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        Map<String,Object> map = new HashMap<>();
        Properties properties = new Properties();
        for (PropertySource<?> ps : environment.getPropertySources()) {
            // Only sources of this type are scanned; values in any other kind of property source
            // are left as they are, even if they carry the marker.
            if (ps instanceof OriginTrackedMapPropertySource source) {
                for (String name : source.getPropertyNames()) {
                    Object value = source.getProperty(name);
                    if (value instanceof String cipherStr && cipherStr.startsWith("{AES_GCM}")) {
                        String encryptionKey = getEncryptionKeyCache();
                        String decryptedValue = new String(AESDecryptionManager.decrypt(encryptionKey,
                                AESDecryptionManager.parseHexStr2Byte(cipherStr.substring("{AES_GCM}".length()))), StandardCharsets.UTF_8);
                        properties.put(name, decryptedValue);
                        // The map holds the same entries as properties and serves only to test
                        // below whether anything was decrypted.
                        map.put(name, decryptedValue);
                    }
                }
            }
        }
        if(!map.isEmpty()){
            // The source is named after the default profiles, so with the single default profile
            // it is called "[default]"; addFirst gives these decrypted values precedence over the
            // encrypted ones.
            PropertiesPropertySource propertyPropertySource = new PropertiesPropertySource(Arrays.toString(environment.getDefaultProfiles()),properties);
            environment.getPropertySources().addFirst(propertyPropertySource);
        }
    }

    /**
     * Returns the cached key, or reads and caches it; an empty key raises
     * IllegalArgumentException, which propagates out of postProcessEnvironment.
     */
    private String getEncryptionKeyCache() {
        if (StringUtils.isNotEmpty(encryptionKeyCache)) {
            return encryptionKeyCache;
        }
        String encryptionKey = EncryptionKeyManager.getEncryptionKey();
        if (StringUtils.isNotEmpty(encryptionKey)) {
            encryptionKeyCache = encryptionKey;
            return encryptionKeyCache;
        }else{
            throw new IllegalArgumentException("Read encryptionKey failed, check /config/encryptionKey and /config/components.");
        }
    }



}
