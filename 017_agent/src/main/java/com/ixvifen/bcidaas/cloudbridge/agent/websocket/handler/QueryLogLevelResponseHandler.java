/*
 * Answers a log-level query arriving over the WebSocket with a response carrying the same request
 * id. The level is the effective level of one fixed logger name, read through Spring Boot's
 * LoggingSystem. On success the response holds the level name. Any exception raised while building
 * or sending that response leads instead to a failure response with an unknown-error code.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogLevelError;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LoggerConfiguration;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

/**
 * Handler for query log level request message.
 */
@Component
public class QueryLogLevelResponseHandler implements MessageHandler<Packet.QueryLogLevelRequest> {
	private static final Logger log = LoggerFactory.getLogger(QueryLogLevelResponseHandler.class);
	
	/**
	 * Logger name that is queried; the effective level is reported, so a level inherited from an
	 * ancestor logger counts when none is set here.
	 */
	private String pageName="com.ixvifen.bcidaas.cloudbridge";
	@Autowired
    private LoggingSystem loggingSystem;
	
	public Packet.MessageType getSupportedMessageType() {
		return Packet.MessageType.QUERY_LOG_LEVEL_REQUEST;
	}

	public Packet.QueryLogLevelRequest getMessage(Packet.Message message) {
		return message.getQueryLogLevelRequest();
	}

	public void ProcessMessage(WebSocketSession session, Packet.QueryLogLevelRequest message) throws IOException {
		Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
		messageBuilder.setType(Packet.MessageType.QUERY_LOG_LEVEL_RESPONSE);
		// The request id is set before the try block so that both success and failure responses
		// echo it.
		messageBuilder.getQueryLogLevelResponseBuilder().setRequestId(message.getRequestId());
		try {
            String logLevel=getLogLevel();
			messageBuilder.getQueryLogLevelResponseBuilder().setSuccess(true).setLogLevel(logLevel);
			MessageSender.sendMessageSync(session, messageBuilder.build());
			log.debug("query log for requestId {} success, log level = {}",message.getRequestId(),logLevel);
		} catch (Exception e) {
			// Passes the same builder on, since it already holds the response type and request id.
			logLevelError(session,message.getRequestId(),messageBuilder,e);
		}
	}

	private void logLevelError(WebSocketSession session,int requestId, Packet.Message.Builder messageBuilder, Exception e) {
		// Every exception is mapped to this one code, whatever its cause.
		LogLevelError error=LogLevelError.UNKNOWN_ERROR;
		messageBuilder.getQueryLogLevelResponseBuilder().setSuccess(false);
		messageBuilder.getQueryLogLevelResponseBuilder().setError(error.getCode());
		MessageSender.sendMessageSync(session, messageBuilder.build());
		log.error("an exception occurs during query the log for requestId {} failed with error: ",requestId, e);
	}

	public String getLogLevel() {
		LoggerConfiguration configuration = loggingSystem.getLoggerConfiguration(pageName);
		// Returns null when the logging system has no configuration for the name.
		return (configuration != null ? configuration.getEffectiveLevel().name() : null);
	}
}
