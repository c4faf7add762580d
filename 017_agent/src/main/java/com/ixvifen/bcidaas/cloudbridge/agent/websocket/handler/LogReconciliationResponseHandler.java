/*
 * Handles a LOG_RECONCILIATION_REQUEST by reading the last lines of the agent's log file and
 * sending them back as UTF-8 bytes in a LOG_RECONCILIATION_RESPONSE. The file path comes from the
 * logging.file.name property. Reading runs as a ReadLogThread on a single-thread pool created in
 * afterPropertiesSet and shut down in destroy, while the calling thread blocks for the result.
 * DEBUG lines are left out unless QueryLogLevelResponseHandler reports DEBUG as the current level.
 * Failures are answered with an error code mapped from the exception message, or UNKNOWN_ERROR.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogReconciliationError;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.ByteString;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.io.BufferedRandomAccessFile;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LogLevel;
import org.springframework.core.env.PropertyResolver;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
public class LogReconciliationResponseHandler
		implements MessageHandler<Packet.LogReconciliationRequest>, InitializingBean, DisposableBean {

	private static final Logger log = LoggerFactory.getLogger(LogReconciliationResponseHandler.class);

	private final static String BOOT_INF_CLASS = "!/BOOT-INF/classes!/";
	private final static String AGENT_LOG_DIRECTORY = "log";
	private final static String AGENT_LOG_FILE_NAME = "agent.log";
	private static final Long READ_LINE = 500L;
	private ThreadPoolExecutor threadPoolExecutor;

	public static final Map<String, LogReconciliationError> ExceptionToErrorMap = new HashMap<>();

	@Resource
	private PropertyResolver propertyResolver;

	@Autowired
	private AgentConfiguration agentConfiguration;

	@Autowired
	private QueryLogLevelResponseHandler queryLogLevelResponseHandler;

	@Override
	public synchronized void afterPropertiesSet() {
		log.info("the log Reconciliation thread is initialized.");
		ThreadFactory nameThreadFactory = new ThreadFactoryBuilder().setNameFormat("log-Recycling-pool-%d").build();
		// One worker runs reads one at a time. Up to 1024 further reads can queue, and beyond that
		// AbortPolicy rejects submit, which the caller turns into an error response.
		threadPoolExecutor = new ThreadPoolExecutor(1, 1, 200L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<>(1024), nameThreadFactory, new ThreadPoolExecutor.AbortPolicy());
		log.info("the log Reconciliation thread is complete.");
	}

	@Override
	public synchronized void destroy() {
		threadPoolExecutor.shutdownNow();
		threadPoolExecutor = null;
		log.info("the log Reconciliation thread has been destroyed.");
	}

	@Override
	public Packet.MessageType getSupportedMessageType() {
		return Packet.MessageType.LOG_RECONCILIATION_REQUEST;
	}

	@Override
	public Packet.LogReconciliationRequest getMessage(final Packet.Message message) {
		return message.getLogReconciliationRequest();
	}

	@Override
	public void ProcessMessage(final WebSocketSession session, final Packet.LogReconciliationRequest message)
			throws IOException {
		Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
		messageBuilder.setType(Packet.MessageType.LOG_RECONCILIATION_RESPONSE);
		messageBuilder.getLogReconciliationResponseBuilder().setRequestId(message.getRequestId());
		try {
			String logPath = propertyResolver.getProperty("logging.file.name");
			Future<String> submit = threadPoolExecutor
					.submit(new ReadLogThread(logPath, agentConfiguration.getAgentId()));
			// Blocks until the read finishes, so the response is sent on the calling thread. A
			// failure inside the read arrives here as ExecutionException.
			String logs = submit.get();
			messageBuilder.getLogReconciliationResponseBuilder().setSuccess(true);
			messageBuilder.getLogReconciliationResponseBuilder()
					.setLogReconciliationBody(ByteString.copyFrom(logs.getBytes(StandardCharsets.UTF_8)));
			MessageSender.sendMessageSync(session, messageBuilder.build());
			log.debug("logging retrieval for requestId {} success", message.getRequestId());
		} catch (Exception e) {
			// Restores the interrupt status before replying, so callers further up can still see
			// it.
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			logReconciliationError(session, message.getRequestId(), messageBuilder, e);
		}
	}

	private void logReconciliationError(final WebSocketSession session, int requestId,
			Packet.Message.Builder messageBuilder, Exception e) {
		LogReconciliationError error = ExceptionToErrorMap.get(e.getMessage());
		if (error == null) {
			error = LogReconciliationError.UNKNOWN_ERROR;
		}
		messageBuilder.getLogReconciliationResponseBuilder().setSuccess(false);
		messageBuilder.getLogReconciliationResponseBuilder().setError(error.getCode());
		MessageSender.sendMessageSync(session, messageBuilder.build());
		log.error("an exception occurs during logging retrieval for requestId {} failed with error: ", requestId, e);
	}

	class ReadLogThread implements Callable<String> {
		private String logPath;
		private String agentId;

		ReadLogThread(String logPath, String agentId) {
			this.logPath = logPath;
			this.agentId = agentId;
		}

		@Override
		public String call() throws Exception {
			try (BufferedRandomAccessFile raf = new BufferedRandomAccessFile(logPath, "r")) {
				long length = raf.length();

				if (length == 0L) {
					log.info("The agent does not print any log content，agentId{}", agentId);
					return "";
				}

				String logLevel = queryLogLevelResponseHandler.getLogLevel();
				boolean isDebugLevel = false;
				if (LogLevel.DEBUG.name().equalsIgnoreCase(logLevel)) {
					isDebugLevel = true;
				}

				// Scans backwards from the last byte. Each newline found marks the start of the
				// line after it, so lines are collected newest first and prepended to keep file
				// order.
				Long pos = length;
				int timeLineIndex = 0;
				StringBuilder stringBuilder = new StringBuilder();

				// Stops after 500 kept lines or at the start of the file. Skipped DEBUG lines do
				// not count toward the 500.
				while (timeLineIndex < READ_LINE && pos > 0) {
					Long l = pos;
					pos--;
					raf.seek(pos);
					byte b = raf.readByte();
					// The first line has no newline before it, so it is read from the file start.
					if (b == 0xA || pos == 0) {
						// At position 0 the byte just read was the file's first character, so the
						// pointer is moved back to 0 before reading the first line. After a
						// newline, the pointer already sits just past it.
						if (b != 0xA) {
							raf.seek(0);
						}
						String line = raf.readLine();
						// A null line, such as the one after a trailing newline at the end of the
						// file, is skipped without being counted.
						if (line == null) {
							continue;
						}
						// Any line containing the text DEBUG is dropped at non-debug levels, even
						// if DEBUG appears only in the message body.
						if (!isDebugLevel && line.contains("DEBUG")) {
							continue;
						}
						stringBuilder.insert(0, line + "\n");
						timeLineIndex++;
					}
				}

				// Turns each character back into one ISO-8859-1 byte and decodes those bytes as
				// UTF-8. This rebuilds multi-byte text that was read one byte per character.
				return new String(
						stringBuilder.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
						java.nio.charset.StandardCharsets.UTF_8);
			}

		}
	}
}
