/*
 * Reports the agent's current effective log level when the server asks for it. ProcessMessage
 * builds a QUERY_LOG_LEVEL_RESPONSE carrying the request id. It reads the effective level of one
 * fixed logger name from LoggingSystem and sends it by name on the same session. Any exception on
 * that path, including one from the send, leads to an error response from logLevelError.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogLevelError;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LoggerConfiguration;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class QueryLogLevelResponseHandler implements MessageHandler<Packet.QueryLogLevelRequest> {

    /**
     * Logger whose effective level is reported, so it reflects any level inherited from a parent
     * logger.
     */
    private String pageName = "com.ixvifen.bcidaas.cloudbridge";

    /**
     * 日志级别
     */
    @Autowired
    private LoggingSystem loggingSystem;


    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.QUERY_LOG_LEVEL_REQUEST;
    }

    @Override
    public Packet.QueryLogLevelRequest getMessage(Packet.Message message) {
        return message.getQueryLogLevelRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.QueryLogLevelRequest message) throws IOException {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.QUERY_LOG_LEVEL_RESPONSE);
        messageBuilder.getQueryLogLevelResponseBuilder().setRequestId(message.getRequestId());
        try {
            // If getLogLevel returns null, the generated protobuf setter on the next line throws
            // NullPointerException, so the reply becomes an error response.
            String logLevel = getLogLevel();
            messageBuilder.getQueryLogLevelResponseBuilder().setSuccess(true).setLogLevel(logLevel);
            MessageSender.sendMessageSync(session, messageBuilder.build());
            log.debug("query log for requestId {} success, log level = {}", message.getRequestId(), logLevel);

        } catch (Exception e) {
            logLevelError(session, message.getRequestId(), messageBuilder, e);

        }
    }

    /**
     * 处理异常错误
     */
    private void logLevelError(WebSocketSession session, int requestId, Packet.Message.Builder messageBuilder, Exception e) {

        // Unlike the level-change handler, no exception-to-code mapping is used here; every
        // failure is reported as UNKNOWN_ERROR.
        LogLevelError error = LogLevelError.UNKNOWN_ERROR;

        messageBuilder.getQueryLogLevelResponseBuilder().setSuccess(false);
        messageBuilder.getQueryLogLevelResponseBuilder().setError(error.getCode());
        MessageSender.sendMessageSync(session, messageBuilder.build());
        log.error("an exception occurs during query the log for requestId {} failed with error: ", requestId, e);


    }

    /**
     * 根据包名获取日志级别
     */
    public String getLogLevel() {

        // Returns the level name, such as "INFO" or "DEBUG", or null when LoggingSystem has no
        // configuration for this name.
        LoggerConfiguration configuration = this.loggingSystem.getLoggerConfiguration(pageName);

        return (configuration != null) ? configuration.getEffectiveLevel().name() : null;
    }

}
