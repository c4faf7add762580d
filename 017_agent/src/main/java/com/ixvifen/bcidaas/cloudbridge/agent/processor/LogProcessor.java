/*
 * Points Spring Boot's log file at a "log" folder beside the running jar by adding
 * logging.file.name to a property source named "prefixer", placed ahead of all others. It finds
 * the jar's folder from the path of the class loader's root resource.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.processor;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.util.ClassUtils;

public class LogProcessor implements EnvironmentPostProcessor {

    private static final String BOOT_INF_CLASS = "!/BOOT-INF/classes!/";

    private static final String AGENT_LOG_DIRECTORY = "log";
    private static final String AGENT_LOG_FILE_NAME = "agent.log";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        ClassLoader defaultClassLoader = ClassUtils.getDefaultClassLoader();
        // With no class loader, no log file property is added and the existing logging settings
        // stay in force.
        if (defaultClassLoader != null) {
            String jarFilePath = defaultClassLoader.getResource("").getPath().replace(BOOT_INF_CLASS, "");
            // For example, "file:/opt/app/agent.jar!/BOOT-INF/classes!/" loses its suffix above
            // and becomes "file:/opt/app/agent.jar"; this cut keeps the text between the first
            // colon and the last slash, giving "/opt/app" and a log file "/opt/app/log/agent.log".
            jarFilePath = jarFilePath.substring(jarFilePath.indexOf(":") + 1, jarFilePath.lastIndexOf("/"));
            // A "+" is escaped first so URLDecoder keeps it as a plus instead of turning it into a
            // space.
            jarFilePath = URLDecoder.decode(jarFilePath.replace("+", "%2B"), StandardCharsets.UTF_8);

            String logPath = jarFilePath + "/" + AGENT_LOG_DIRECTORY;

            Map<String, Object> map = new HashMap<>();
            map.put("logging.file.name", logPath + "/" + AGENT_LOG_FILE_NAME);
            if (!map.isEmpty()) {
                environment.getPropertySources().addFirst(new MapPropertySource("prefixer", map));
            }
        }
    }

}
