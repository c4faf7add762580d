/*
 * Runs a connectivity test for an identity source. It resolves the requested connector and builds
 * that connector's configuration from its declared properties overlaid with the AdConfiguration
 * bean, using IdSourceSchemaHandler's public helpers. It then calls test() on a fresh connector
 * operation. The outcome, or an error built from any exception, goes back in an
 * ID_SOURCE_TEST_RESPONSE on the same session.
 */
package com.ixvifen.bcidaas.cloudbridge.service.recycle;

import com.ixvifen.bcidaas.bridge.api.Packet.IdSourceError;
import com.ixvifen.bcidaas.bridge.api.Packet.IdSourceTestRequest;
import com.ixvifen.bcidaas.bridge.api.Packet.Message;
import com.ixvifen.bcidaas.bridge.api.Packet.MessageType;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AdConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnector;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.icf.exception.ConnectorNotFoundException;
import com.ixvifen.bcidaas.cloudbridge.icf.util.IdSourceErrorUtil;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceConfiguration;
import com.ixvifen.bcidaas.cloudbridge.resource.util.ResourceConfigurationPropertyMapBuilder;

import java.util.Locale;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

/**
 * 应用认证源连通性测试
 *
 */
@Component
@Slf4j
public class IdSourceTestRequestHandler implements MessageHandler<IdSourceTestRequest> {

    @Autowired
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Autowired
    AdConfiguration adConfiguration;

    @Autowired
    private IdSourceSchemaHandler idSourceSchemaHandler;

    public MessageType getSupportedMessageType() {
        return MessageType.ID_SOURCE_TEST_REQUEST;
    }

    @Override
    public IdSourceTestRequest getMessage(Message message) {
        return message.getIdSourceTestRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, IdSourceTestRequest message) {
        Message.Builder messageBuilder = Message.newBuilder();
        messageBuilder.setType(MessageType.ID_SOURCE_TEST_RESPONSE);

        // Protobuf string getters return an empty string rather than null, so connectorKey is
        // never null here.
        String connectorKey = message.getConnectorKey();
        String appId = message.getAppId();

        log.debug("accept app idSource test request message and appId: {}, connectorKey: {}", appId, connectorKey);

        try {
            IcfResourceConnector icfResourceConnector = icfResourceConnectorComponent.getIcfResourceConnector(connectorKey, false);

            // A key containing "upstream-ad" that has no registered connector is retried with the
            // fixed LDAP connector key. connectorKey is reassigned, so the property lookup and the
            // error log below use the LDAP key.
            if (icfResourceConnector == null && connectorKey.contains("upstream-ad")) {
                connectorKey = "bcidaas-icf-connector-ldap:1.5.1.0-SNAPSHOT:com.ixvifen.icf.connector.ldap.LdapConnector";
                icfResourceConnector = icfResourceConnectorComponent.getIcfResourceConnector(connectorKey, false);
            }

            if (icfResourceConnector == null) {
                // Only the first two colon-separated parts name the missing connector. A key with
                // no colon, such as an empty one, makes connectorKeys[1] throw
                // ArrayIndexOutOfBoundsException, which the catch below also turns into an error
                // response.
                String[] connectorKeys = connectorKey.split(":");
                throw new ConnectorNotFoundException(connectorKeys[0].concat(":").concat(connectorKeys[1]));
            }

            ResourceConfiguration resourceConfiguration = new ResourceConfiguration();
            // This is the same overlay the schema handler uses: the connector's declared property
            // values, replaced wherever the AdConfiguration bean has a String or List value for
            // the same property name.
            resourceConfiguration.setPropertyMap(ResourceConfigurationPropertyMapBuilder.from(idSourceSchemaHandler.propertyConcert(
                    idSourceSchemaHandler.getConnectorConfigurationProperties(connectorKey, Locale.CHINA),
                    IdSourceSchemaHandler.beanToMap(adConfiguration))).build());

            IcfResourceConnectorOperation connectorOperation = icfResourceConnector.createConnectorOperation(resourceConfiguration, null);
            // Whatever test() returns becomes the success flag; a false result is sent without an
            // error set.
            boolean test = connectorOperation.test();

            messageBuilder.getIdSourceTestResponseBuilder()
                    .setRequestId(message.getRequestId())
                    .setSuccess(test);
        } catch (Exception e) {
            log.error("app idSource test failed. appId: {}, connectorKey: {}, message: {}", appId, connectorKey, e);

            // Every exception reaches this point, including ConnectorNotFoundException and any
            // failure inside the property helpers, and IdSourceErrorUtil converts each one into
            // the response error.
            IdSourceError idSourceError = IdSourceErrorUtil.buildIdSourceError(e);
            messageBuilder.getIdSourceTestResponseBuilder()
                    .setRequestId(message.getRequestId())
                    .setSuccess(false)
                    .setError(idSourceError);
        }

        // The send result is only logged; nothing is retried.
        boolean sendSuccess = MessageSender.sendMessageSync(session, messageBuilder.build());
        log.debug("send app idSource test response message. result: {}, appId: {}", sendSuccess, appId);
    }
}
