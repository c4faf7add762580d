/*
 * Holds HTTP client proxy settings that Spring binds from the idaas.http-client.proxy properties.
 * The instance setters that Spring calls write static fields, so the static getters and checks
 * work anywhere without the bean. They return null until binding has run. needProxy decides for
 * each URL whether the proxy applies, and the two factory methods turn the stored values into JDK
 * socket and credential objects.
 */
package com.ixvifen.bcidaas.common.config;

import com.ixvifen.bcidaas.common.util.CollectionUtils;
import com.ixvifen.bcidaas.common.util.StringUtils;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "idaas.http-client.proxy")
public class HttpClientCustomConfig {

    private static String ip;

    private static Integer port;

    private static String username;

    private static String password;

    private static List<String> domain;

    public void setIp(String ip) {
        HttpClientCustomConfig.ip = ip;
    }

    public void setPort(Integer port) {
        HttpClientCustomConfig.port = port;
    }

    public void setUsername(String username) {
        HttpClientCustomConfig.username = username;
    }

    public void setPassword(String password) {
        HttpClientCustomConfig.password = password;
    }

    public void setDomain(List<String> domain) {
        HttpClientCustomConfig.domain = domain;
    }

    public static String getIp() {
        return ip;
    }

    public static Integer getPort() {
        return port;
    }

    public static String getUsername() {
        return username;
    }

    public static String getPassword() {
        return password;
    }

    public static List<String> getDomain() {
        return domain;
    }

    /**
     * Username and password are not checked here, so the config counts as valid without
     * credentials.
     */
    public static boolean configValid() {
        return StringUtils.isNotBlank(ip) && port != null && CollectionUtils.isNotEmpty(domain);
    }

    /**
     * Matching is by substring of the whole URL, not by host: with domain list [abc], any non-null
     * URL containing abc needs the proxy, and a null URL never does.
     */
    public static boolean needProxy(String url) {
        return configValid() && getDomain().stream().filter(domain -> url != null && url.contains(domain)).findFirst().isPresent();
    }

    public static InetSocketAddress getInetSocketAddress() {
        return new InetSocketAddress(ip, port);
    }

    public static PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
