/*
 * Builds an in-memory table of per-application connector settings when the bean starts. It lists
 * the config folder next to the application's jar or class location, parses each .yml file with
 * Spring's YAML loader, and keys the result by the file name without its extension.
 * getConnectorConfig reads that static table.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.component;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.YamlMapFactoryBean;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * 加载链接器配置组件
 */
@Component
public class LoadConnectorConfigComponent implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(LoadConnectorConfigComponent.class);
    /** 配置文件路径  */
    private static final String CONFIG_FILE_PATH = "/config/";

    /** 配置文件类型  */
    private static final String CONFIG_FILE_TYPE = ".yml";


    /** appId -> 配置内容  */
    private static Map<String, Map<String, Object>> appIdConfigMap = new HashMap<>();

    /**
     * Bean's properties set
     * @throws Exception exception
     */
    @Override
    public void afterPropertiesSet() throws Exception{
        // 配置文件所在父路径
        String configParentPath = new ApplicationHome(this.getClass()).getSource().getParentFile().toString() + CONFIG_FILE_PATH;
        log.info("load connector config, file path is: {}", configParentPath);

        // 通过配置文件路径获取配置文件空间
        File file = new File(configParentPath);
        // 获取所有配置文件名称
        String[] fileList = file.list();

        // File.list returns null when the path is not a directory or cannot be read. In that case,
        // and for an empty folder, the code only logs an error and leaves the table empty, so
        // startup still continues.
        if(fileList != null && fileList.length > 0) {
            for (String fileName : fileList) {
                // The index > 0 check skips a file named just ".yml", which would otherwise give
                // an empty key. For example, "app1.yml" has its extension at index 4, so it is
                // stored under "app1".
                int index = fileName.lastIndexOf(CONFIG_FILE_TYPE);

                // 配置文件类型为：.yml
                if (index > 0 && fileName.endsWith(CONFIG_FILE_TYPE)) {
                    // 加载链接器配置
                    Map<String, Object> connectorConfig = loadConnectorConfig(configParentPath + fileName);
                    // 获取appId
                    String appId = fileName.substring(0, fileName.lastIndexOf(CONFIG_FILE_TYPE));
                    appIdConfigMap.put(appId, connectorConfig);

                }
            }
        }else{
            log.error("can not find connector config file in {} directory", configParentPath);
        }
    }

    /**
     * 加载链接器配置文件
     * @param configFullPath 配置文件全路径
     */
    private static Map<String, Object> loadConnectorConfig(String configFullPath){
        Map<String, Object> config = new HashMap<>(16);
        // 加载yml文件
        YamlMapFactoryBean yamlMapFactoryBean = new YamlMapFactoryBean();
        try {
            yamlMapFactoryBean.setResources(new Resource[]{new FileSystemResource(configFullPath)});
            // If setting the resource or parsing throws, the exception is logged with the path.
            // The empty map created above is then returned, so the appId is still stored with no
            // settings.
            config = yamlMapFactoryBean.getObject();
        } catch (Exception e) {
            log.error(configFullPath, e);
        }
        return config;
    }

    /**
     * 获取链接器配置
     * @param appId 应用ID
     * @return Map<String, Object> {@link Map}
     */
    public Map<String, Object> getConnectorConfig(String appId){
        // An unknown appId gets a new empty map instead of null. Changes a caller makes to that
        // map are not kept in the table.
        return appIdConfigMap.get(appId) != null ? appIdConfigMap.get(appId) : new HashMap<>();
    }
}
