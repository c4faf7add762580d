/*
 * Handles a LOG_LEVEL_REQUEST by changing the runtime log level of the cloudbridge logger tree
 * through Spring's LoggingSystem. It always answers with a LOG_LEVEL_RESPONSE carrying the request
 * id. On success the response reports success. On failure it carries an error code chosen from the
 * exception message, or UNKNOWN_ERROR.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogLevelError;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggerConfiguration;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.socket.WebSocketSession;

@Component
public class LogLevelResponseHandler implements MessageHandler<Packet.LogLevelRequest> {
	private static final Logger log = LoggerFactory.getLogger(LogLevelResponseHandler.class);

	private String pageName = "com.ixvifen.bcidaas.cloudbridge";

	/**
	 * Maps an exception's message text to the error code sent back. A message with no entry yields
	 * UNKNOWN_ERROR.
	 */
	public static Map<String, LogLevelError> ExceptionToErrorMap = new HashMap<>();

	@Autowired
	private LoggingSystem loggingSystem;

	@Override
	public Packet.MessageType getSupportedMessageType() {
		return Packet.MessageType.LOG_LEVEL_REQUEST;
	}

	@Override
	public Packet.LogLevelRequest getMessage(final Packet.Message message) {
		return message.getLogLevelRequest();
	}

	@Override
	public void ProcessMessage(final WebSocketSession session, final Packet.LogLevelRequest message) throws IOException {
		Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
		messageBuilder.setType(Packet.MessageType.LOG_LEVEL_RESPONSE);
		// The request id is set before the try, so both the success and the failure responses echo
		// it.
		messageBuilder.getLogLevelResponseBuilder().setRequestId(message.getRequestId());

		try {

			// The protocol enum is matched to Spring's LogLevel by constant name. A name with no
			// Spring counterpart throws IllegalArgumentException and takes the error path.
			setLogLevel(pageName, LogLevel.valueOf(message.getLogLevel().name()));

			messageBuilder.getLogLevelResponseBuilder().setSuccess(true);
			MessageSender.sendMessageSync(session, messageBuilder.build());
			log.debug("adjust the log for requestId {} success", message.getRequestId());
		} catch (Exception e) {
			logLevelError(session, message.getRequestId(), messageBuilder, e);
		}
	}

	private void logLevelError(final WebSocketSession session, int requestId, Packet.Message.Builder messageBuilder,
			Exception e) {
		// Looks up the error by exact message string. A null message finds no entry and falls back
		// to UNKNOWN_ERROR.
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
	 * 动态设置应用运行期日志级别
	 * 
	 * @param loggerName
	 * @param level
	 */
	private void setLogLevel(String loggerName, LogLevel level) {
		this.loggingSystem.setLogLevel(loggerName, level);
	}

	/**
	 * Returns the effective level, including any inherited from a parent logger, or null when the
	 * logging system has no configuration for the name.
	 */
	private LogLevel getLogLevel(String name) {
		Assert.notNull(name, "Name must not be null");
		LoggerConfiguration configuration = this.loggingSystem.getLoggerConfiguration(name);
		return (configuration != null) ? configuration.getEffectiveLevel() : null;
	}

}
