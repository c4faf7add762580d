/*
 * Changes the agent's log level when the server asks and reports the outcome. ProcessMessage
 * builds a LOG_LEVEL_RESPONSE carrying the request id. It converts the requested protocol level to
 * a Spring Boot LogLevel by enum name and applies it to one fixed logger name through
 * LoggingSystem. It then sends the result synchronously on the same session. Any exception on that
 * path goes to logLevelError, which turns the exception message into an error code through the
 * static map, falling back to UNKNOWN_ERROR.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogLevelError;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggerConfiguration;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class LogLevelResponseHandler implements MessageHandler<Packet.LogLevelRequest> {

    /**
     * Logger name whose level is changed; it is the package prefix, so its setting reaches loggers
     * below it that have no level of their own.
     */
    private String pageName = "com.ixvifen.bcidaas.cloudbridge";

    /**
     * 异常信息到错误码的映射
     */
    public static Map<String, LogLevelError> ExceptionToErrorMap = new HashMap<>();

    /**
     * 动态改变日志级别
     */
    @Autowired
    private LoggingSystem loggingSystem;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.LOG_LEVEL_REQUEST;
    }

    @Override

    public Packet.LogLevelRequest getMessage(Packet.Message message) {
        return message.getLogLevelRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.LogLevelRequest message) throws IOException {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.LOG_LEVEL_RESPONSE);
        // The request id is copied before the try, so both the success and the error response
        // carry it.
        messageBuilder.getLogLevelResponseBuilder().setRequestId(message.getRequestId());
        try {
            // The conversion relies on matching enum constant names; a protocol level with no
            // Spring Boot LogLevel of the same name makes valueOf throw IllegalArgumentException,
            // which produces an error response.
            setLogLevel(pageName, LogLevel.valueOf(message.getLogLevel().name()));
            messageBuilder.getLogLevelResponseBuilder().setSuccess(true);
            MessageSender.sendMessageSync(session, messageBuilder.build());
            log.debug("adjust the log for requestId {} success", message.getRequestId());
        } catch (Exception e) {
            // This also runs if sending the success message throws. The same builder is reused,
            // and success is overwritten to false before it is sent again.
            logLevelError(session, message.getRequestId(), messageBuilder, e);

        }
    }

    /**
     * 处理异常错误
     */
    private void logLevelError(WebSocketSession session,int requestId, Packet.Message.Builder messageBuilder, Exception e) {
        // The lookup uses only the exception's message text, not its type.
        LogLevelError error = ExceptionToErrorMap.get(e.getMessage());

        if (error == null) {
            error = LogLevelError.UNKNOWN_ERROR;
        }

        messageBuilder.getLogLevelResponseBuilder().setSuccess(false);
        messageBuilder.getLogLevelResponseBuilder().setError(error.getCode());
        MessageSender.sendMessageSync(session, messageBuilder.build());
        log.error("an exception occurs during adjust the log for requestId {} failed with error: ", requestId, e);


    }

    /**
     * 根据给定包名动态修改日志级别
     */
    private void setLogLevel(String loggerName, LogLevel level) {
        this.loggingSystem.setLogLevel(loggerName, level);
    }

    /**
     * 根据包名获取日志级别
     */
    private LogLevel getLogLevel(String name) {
        Assert.notNull(name, "Name must not be null");
        LoggerConfiguration configuration = this.loggingSystem.getLoggerConfiguration(name);
        return (configuration != null) ? configuration.getEffectiveLevel() : null;
    }

}
