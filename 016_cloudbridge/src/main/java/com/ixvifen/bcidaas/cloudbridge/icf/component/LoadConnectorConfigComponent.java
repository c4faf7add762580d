/*
 * Loads per-app connector settings at startup from every .yml file in a config folder next to the
 * running jar. The file name without .yml becomes the app id. Top-level string values prefixed
 * with {AES_GCM} are hex-decoded and decrypted with a key read on first need. The results go into
 * a static map that getConnectorConfig reads.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.component;

import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.AESDecryptionManager;
import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.EncryptionKeyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.YamlMapFactoryBean;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.core.io.FileSystemResource;
import org.springframework.stereotype.Component;

/**
 * 加载本地config文件
 *
 */
@Slf4j
@Component
public class LoadConnectorConfigComponent implements InitializingBean {

    /**
     * 配置文件路径
     */
    private static final String CONFIG_FILE_PATH = "/config/";

    /**
     * 配置文件类型
     */
    private static final String CONFIG_FILE_TYPE = ".yml";

    /**
     * appId-config缓存map
     */
    private static Map<String, Map<String, Object>> appIdConfigMap = new HashMap<>();

    /**
     * Holds the decryption key after the first successful read, so later encrypted values reuse it
     * without reading the key file again.
     */
    private String encryptionKeyCache;

    @Override
    public void afterPropertiesSet() throws Exception {
        // 取jar包所在目录
        String configParentPath = new ApplicationHome(this.getClass()).getSource().getParentFile().toString() + CONFIG_FILE_PATH;
        log.info("load connector config, file path is: {}", configParentPath);
        File file = new File(configParentPath);
        String[] fileList = file.list();
        // A missing or unreadable directory also gives null here, which is treated like an empty
        // one.
        if (fileList != null && fileList.length > 0) {
            for (String fileName : fileList) {
                int index = fileName.lastIndexOf(CONFIG_FILE_TYPE);
                // index > 0 skips a file named just ".yml"; only names ending in ".yml" are loaded.
                if (index > 0 && fileName.endsWith(CONFIG_FILE_TYPE)) {
                    // 读取file-config配置
                    Map<String, Object> connectorConfig = loadConnectorConfig(configParentPath + fileName);
                    // 转换加密属性
                    connectorConfig.forEach((name, value) -> {
                        // Only top-level String values are checked; values under nested YAML keys
                        // arrive as nested maps and are left as they are.
                        if (value instanceof String) {
                            String cipherStr = (String) value;
                            if (cipherStr.startsWith("{AES_GCM}")) {
                                String encryptionKey = getEncryptionKeyCache();
                                // The text after the prefix is hex-decoded to bytes, decrypted,
                                // and turned into a UTF-8 string that replaces the stored value.
                                String decryptedValue = new String(AESDecryptionManager.decrypt(encryptionKey, AESDecryptionManager.parseHexStr2Byte(cipherStr.substring("{AES_GCM}".length()))), StandardCharsets.UTF_8);
                                connectorConfig.put(name, decryptedValue);
                            }
                        }
                    });
                    // 以appId.yml配置文件的名称作为appId的唯一标识 截取appId
                    String appId = fileName.substring(0, fileName.lastIndexOf(CONFIG_FILE_TYPE));
                    // Example: "crm.yml" is stored under "crm", and "a.yml.yml" under "a.yml",
                    // because only the last ".yml" is cut off; a later file with the same id
                    // overwrites an earlier one.
                    appIdConfigMap.put(appId, connectorConfig);
                }
            }
        } else {
            log.error("can not find connector config file in {} directory", configParentPath);
        }
    }

    /**
     * Throws when no key can be read, which propagates out of afterPropertiesSet and stops this
     * bean from initialising.
     */
    private String getEncryptionKeyCache() {
        if (StringUtils.isNotEmpty(encryptionKeyCache)) {
            return encryptionKeyCache;
        }
        // 从文件读取密码
        String encryptionKey = EncryptionKeyManager.getEncryptionKey();
        if (StringUtils.isNotEmpty(encryptionKey)) {
            encryptionKeyCache = encryptionKey;
            return encryptionKeyCache;
        } else {
            throw new IllegalArgumentException("Read encryptionKey failed, check /config/encryptionKey.");
        }
    }

    /**
     * 加载file-config.yml文件
     */
    private static Map<String, Object> loadConnectorConfig(String configFullPath) {
        // This empty map is what the caller gets when reading or parsing the file fails, since the
        // exception is only logged.
        Map<String, Object> config = new HashMap<>(16);
        YamlMapFactoryBean yamlMapFactoryBean = new YamlMapFactoryBean();
        try {
            yamlMapFactoryBean.setResources(new FileSystemResource(configFullPath));
            config = yamlMapFactoryBean.getObject();
        } catch (Exception e) {
            log.error(configFullPath, e);
        }
        return config;
    }

    public Map<String, Object> getConnectorConfig(String appId) {
        // An unknown app id yields a fresh empty map, so callers never receive null, but changes
        // to that map are not kept; a known id returns the stored map itself.
        return appIdConfigMap.get(appId) != null ? appIdConfigMap.get(appId) : new HashMap<>();
    }

}
