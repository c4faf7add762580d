/*
 * Answers a log retrieval request by sending back the agent's recent logs as one gzip-compressed
 * body. A single-thread executor, created in afterPropertiesSet and shut down in destroy, runs
 * ReadLogThread. ProcessMessage blocks on its Future, so the caller waits until the read finishes.
 * The task decompresses up to the two name-last .gz archives beside the current log file and
 * appends the current file itself, all into one gzip stream. Any failure, whether in the task, the
 * executor or the send, becomes an error response whose code comes from ExceptionToErrorMap or is
 * UNKNOWN_ERROR.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogReconciliationError;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.ByteString;

import jakarta.annotation.Resource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.PropertyResolver;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class LogReconciliationResponseHandler implements MessageHandler<Packet.LogReconciliationRequest>,InitializingBean, DisposableBean {

    private static final String BOOT_INF_CLASS = "/!BOOT-INF/classes/!/";

    private static final String AGENT_LOG_DIRECTORY = "log";

    private static final String AGENT_LOG_FILE_NAME = "agent.log";

    /**
     * At most this many archives are included; with fewer present, all of them are taken.
     */
    private static final int MAX_LOG_GZ_NUM = 2;

    /**
     * 1 MiB (1,048,576 bytes), compared against an archive's on-disk compressed size, not its
     * decompressed size.
     */
    private static final int MAX_GZ_FILE_LENGTH_1M = 1024 * 1024;

    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * 判断logging retrieval后异常
     */
    public static final Map<String, LogReconciliationError> ExceptionToErrorMap = new HashMap<>();

    @Resource
    private PropertyResolver propertyResolver;

    @Autowired
    private AgentConfiguration agentConfiguration;

    @Override
    public synchronized void afterPropertiesSet() {
        log.info("the log Reconciliation thread is initialized.");
        ThreadFactory nameThreadFactory = new ThreadFactoryBuilder().setNameFormat("log-Recycling-pool-%d").build();
        // Core and maximum size are both 1, so reads run one at a time and the keep-alive never
        // applies. Up to 1024 requests wait in the queue. Past that, AbortPolicy throws
        // RejectedExecutionException from submit, which ProcessMessage turns into an error
        // response.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                200L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024), nameThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        log.info("the log Reconciliation thread is complete.");
    }

    @Override
    public synchronized void destroy() {
        // shutdownNow interrupts a running read and drops queued ones. After the field is nulled,
        // a later request fails with a NullPointerException at submit, which is also answered with
        // an error response.
        threadPoolExecutor.shutdownNow();
        threadPoolExecutor = null;
        log.info("the log Reconciliation thread has been destroyed.");
    }

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.LOG_RECONCILIATION_REQUEST;
    }

    @Override
    public Packet.LogReconciliationRequest getMessage(Packet.Message message) {
        return message.getLogReconciliationRequest();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.LogReconciliationRequest message) throws IOException {
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.LOG_RECONCILIATION_RESPONSE);
        messageBuilder.getLogReconciliationResponseBuilder().setRequestId(message.getRequestId());
        try {
            // The current log file path comes from Spring's logging.file.name property. Its
            // directory is also where the archives are searched.
            String logPath = propertyResolver.getProperty("logging.file.name");

            Future<byte[]> submit = threadPoolExecutor.submit(new ReadLogThread(logPath, agentConfiguration.getAgentId()));

            // Waits with no timeout. The websocket thread stays blocked until the read completes
            // or fails.
            byte[] logs = submit.get();
            messageBuilder.getLogReconciliationResponseBuilder()
                    .setSuccess(true)
                    .setLogReconciliationBody(ByteString.copyFrom(logs))
                    .setCompressed(true);

            MessageSender.sendMessageSync(session, messageBuilder.build());
            log.debug("logging retrieval for requestId {} success", message.getRequestId());

        } catch (Exception e) {
            // Restores the interrupt flag that Future.get cleared when it threw, before the error
            // response is sent.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
            logReconciliationError(session, message.getRequestId(), messageBuilder, e);

        }

    }

    /**
     * 处理异常
     */
    private void logReconciliationError(WebSocketSession session, int requestId, Packet.Message.Builder messageBuilder, Exception e) {
        // A message with no entry, including a null one, falls back to UNKNOWN_ERROR.
        LogReconciliationError error = ExceptionToErrorMap.get(e.getMessage());
        if (error == null) {
            error = LogReconciliationError.UNKNOWN_ERROR;
        }
        messageBuilder.getLogReconciliationResponseBuilder().setSuccess(false);
        messageBuilder.getLogReconciliationResponseBuilder().setError(error.getCode());
        MessageSender.sendMessageSync(session, messageBuilder.build());
        log.error("an exception occurs during logging retrieval for requestId {} failed with error: ", requestId, e);


    }

    /**
     * Inner class, so it can reach the enclosing handler's logger. The agent id is stored but not
     * used by the read.
     */
    class ReadLogThread implements Callable<byte[]> {

        private String logPath;
        private String agentId;

        ReadLogThread(String logPath, String agentId) {
            this.logPath = logPath;
            this.agentId = agentId;
        }

        @Override
        public byte[] call() throws Exception {

            return readCompressData(logPath);

        }

        private byte[] readCompressData(String logPath) {
            long begin = System.currentTimeMillis();
            // The current log file is opened first, so a missing or unreadable log file fails the
            // task before any archive is read. The reader decodes it with the platform default
            // charset.
            try (InputStream inputStream = Files.newInputStream(Paths.get(logPath));
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                 ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                 GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {

                // The path must contain '/'. Otherwise lastIndexOf returns -1, substring(0, -1)
                // throws, and the request gets an error response.
                String logPathParent = logPath.substring(0, logPath.lastIndexOf("/"));
                File logFolder = new File(logPathParent);
                if (logFolder.exists()) {
                    // Keeps readable regular files ending in ".gz" whose names do not contain
                    // "backup"; listFiles returns null if the directory cannot be listed.
                    File[] logs = logFolder.listFiles(f -> f.isFile()
                            && f.canRead()
                            && !f.getName().contains("backup")
                            && f.getName().endsWith(".gz")
                    );
                    if (logs != null && logs.length > 0) {
                        // Sorts by plain string order, so numeric parts compare character by
                        // character: "a.10.gz" sorts before "a.2.gz".
                        List<File> logList = Arrays.stream(logs)
                                .sorted(Comparator.comparing(File::getName))
                                .collect(Collectors.toList());
                        // Takes the last MAX_LOG_GZ_NUM names. With 5 archives this is subList(3,
                        // 5), the last two; with 1 it is subList(max(-1, 0), 1), which is just
                        // that one. Archives are written in sorted order, before the current file.
                        List<File> subLogList = logList.subList(Math.max(logList.size() - MAX_LOG_GZ_NUM, 0), logList.size());
                        for (File gzFile : subLogList) {
                            readGzAndWrite(gzFile, gzipOutputStream);
                        }

                    }
                }
                String line;
                // readLine strips each line ending, so every line, including the last, is written
                // followed by a single "\n" and re-encoded as UTF-8.
                while ((line = bufferedReader.readLine()) != null) {
                    gzipOutputStream.write(line.getBytes(StandardCharsets.UTF_8));
                    gzipOutputStream.write("\n".getBytes(StandardCharsets.UTF_8));
                }

                // finish writes the gzip trailer now. The streams are closed only after the return
                // statement, so without this call toByteArray would return incomplete gzip data.
                gzipOutputStream.finish();
                byte[] compressed = outputStream.toByteArray();
                log.info("compressed log file size={}", compressed.length);

                log.info("compress data used " + (System.currentTimeMillis() - begin) + " ms");
                return compressed;

            } catch (IOException e) {
                log.error("compress log file failed. ", e);
                // An I/O failure fails the task, so ProcessMessage sends an error response.
                throw new UncheckedIOException(e);
            }
        }

        private void readGzAndWrite(File file, GZIPOutputStream gzipOutputStream) throws IOException {
            // An archive over the limit is not read. A one-line warning naming it takes its place
            // in the output.
            if (file.length() > MAX_GZ_FILE_LENGTH_1M) {
                String warn = "WARNING:Current log file " + file.getName() + " size " + file.length() + " exceeds " + MAX_GZ_FILE_LENGTH_1M + ", ignored.\n";
                log.warn(warn);
                gzipOutputStream.write(warn.getBytes(StandardCharsets.UTF_8));
            } else {
                // Each archive is decompressed line by line and recompressed into the shared
                // output stream. It is read with the platform default charset and written as
                // UTF-8.
                try (GZIPInputStream gzipInputStream = new GZIPInputStream(Files.newInputStream(file.toPath()));
                     BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream));
                ) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        gzipOutputStream.write(line.getBytes(StandardCharsets.UTF_8));
                        gzipOutputStream.write("\n".getBytes(StandardCharsets.UTF_8));
                    }
                }


            }
        }
    }
}
