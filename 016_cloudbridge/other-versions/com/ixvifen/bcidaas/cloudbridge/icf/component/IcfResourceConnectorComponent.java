/*
 * Spring component that, once its properties are set, builds a local connector server over the
 * connector folder beside the application jar and hands every lookup by connector key to it. Each
 * lookup wraps the key in a new ResourceConnector and passes the cleanCache flag on to the server.
 * The server sits in a static volatile field, so all instances share the one built last, and
 * getters called before afterPropertiesSet would find it null.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.component;

import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServer;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServerLocal;
import com.ixvifen.bcidaas.cloudbridge.icf.config.IcfResourceConnectorsConfigurationProperties;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConnector;

import java.util.Locale;

import lombok.NonNull;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.stereotype.Component;

@Component
@EnableConfigurationProperties(IcfResourceConnectorsConfigurationProperties.class)
public class IcfResourceConnectorComponent implements InitializingBean, DisposableBean {

    private static final String bundleDirectory = "/connector";
    private static volatile IcfResourceConnectorServer icfResourceConnectorServer;


    @Override
    public void afterPropertiesSet() {
        // getSource() is the jar or class directory this class was loaded from; its parent is
        // where the connector folder is looked for, e.g. /opt/app/app.jar gives
        // /opt/app/connector.
        final String jarPath = new ApplicationHome(this.getClass()).getSource().getParentFile().toString();

        //通过jar包所在目录下的connector文件夹来获取连接器的信息
        IcfResourceConnectorComponent.icfResourceConnectorServer = new IcfResourceConnectorServerLocal(jarPath + bundleDirectory);
    }

    @Override
    public void destroy() {

    }

    public IcfResourceConnectorServer getIcfResourceConnectorServer() {
        return IcfResourceConnectorComponent.icfResourceConnectorServer;
    }

    /**
     * The key only names the connector; the server reads its ConnectorInfo, and cleanCache true
     * asks it to rebuild its caches first.
     */
    public IcfResourceConnector getIcfResourceConnector(@NonNull String connectorKey, boolean cleanCache) {
        final ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        //读取connector的元数据 class ConnectorInfo
        final ConnectorInfo connectorInfo = this.getIcfResourceConnectorServer().connectorInfo(resourceConnector, cleanCache);
        //包装connectorInfo到connector
        final IcfResourceConnector icfResourceConnector = new IcfResourceConnector(connectorInfo);
        return icfResourceConnector;
    }

    /**
     * Same key wrapping as above, but returns the connector description localized for the given
     * locale.
     */
    public ResourceConnector getConnectorInfo(@NonNull String connectorKey, Locale locale, boolean cleanCache) {
        final ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        return this.getIcfResourceConnectorServer().resourceConnector(resourceConnector, locale, cleanCache);
    }

    public ResourceConfiguration getConnectorResourceConfiguration(@NonNull String connectorKey, Locale locale, boolean cleanCache) {
        final ResourceConnector resourceConnector = new ResourceConnector(connectorKey);
        return this.getIcfResourceConnectorServer().resourceConfiguration(resourceConnector, locale, cleanCache);
    }

}
