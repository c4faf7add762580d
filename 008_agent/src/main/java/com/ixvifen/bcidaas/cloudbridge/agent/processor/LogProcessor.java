/*
 * Points Spring Boot's log file at a log directory beside the running jar. It derives that
 * directory from the class loader's root resource path and adds the setting as the
 * highest-priority property source, so it overrides the same key set anywhere else.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.processor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.util.ClassUtils;

public class LogProcessor implements EnvironmentPostProcessor {
    private static final String BOOT_INF_CLASS = "/!BOOT-INF/classes/!/";
    private static final String AGENT_LOG_DIRECTORY = "log";
    private static final String AGENT_LOG_FILE_NAME = "agent.log";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {

        // With no class loader there is nowhere to derive a path from, so logging configuration is
        // left as it was.
        ClassLoader defaultClassLoader = ClassUtils.getDefaultClassLoader();
        if (defaultClassLoader == null) {
            return;
        }
        // Example trace: file:/opt/app/agent.jar/!BOOT-INF/classes/!/ becomes
        // file:/opt/app/agent.jar after the removal. It then becomes /opt/app after cutting at the
        // last colon and last slash, giving /opt/app/log/agent.log.
        String jarFilePath = defaultClassLoader.getResource("").getPath().replace(BOOT_INF_CLASS, "");
        jarFilePath = jarFilePath.substring(jarFilePath.lastIndexOf(":") + 1, jarFilePath.lastIndexOf("/"));
        String logPath = jarFilePath + "/" + AGENT_LOG_DIRECTORY;

        Map<String, Object> map = new HashMap<>();
        map.put("logging.file.name", logPath + "/" + AGENT_LOG_FILE_NAME);
        environment.getPropertySources().addFirst(new MapPropertySource("prefixer", map));
    }
}
