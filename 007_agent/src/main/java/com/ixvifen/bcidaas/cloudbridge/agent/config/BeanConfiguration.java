/*
 * Builds the beans the agent uses to reach its server: a WebSocket connection manager whose client
 * runs on an Undertow container with a lazily created XNIO worker, plus a two-thread task
 * scheduler and a fixed sixteen-thread executor. The manager carries a connect timeout, a TLS 1.2
 * context and Basic credentials from AgentConfiguration, and auto-startup is off, so it connects
 * only when its start method is called.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.config;

import com.ixvifen.bcidaas.cloudbridge.agent.exception.CreateWorkerException;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;
import com.ixvifen.bcidaas.common.util.SecureRandomUtils;

import io.undertow.server.DefaultByteBufferPool;
import io.undertow.servlet.util.DefaultClassIntrospector;
import io.undertow.websockets.jsr.ServerWebSocketContainer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.socket.client.WebSocketConnectionManager;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.xnio.OptionMap;
import org.xnio.Options;
import org.xnio.Xnio;
import org.xnio.XnioWorker;

/**
 * config configuration
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(AgentConfiguration.class)
public class BeanConfiguration {

    private static final Logger log = LoggerFactory.getLogger(BeanConfiguration.class);

    /**
     * 配置websocket连接管理器
     *
     * @param configuration agent configuration
     * @param handler websocket handler
     * @return websocketConnectionManager
     */
    @Bean
    public WebSocketConnectionManager wsConnectionManager(AgentConfiguration configuration,
                                                          AgentWebSocketHandler handler) {
        // Sets a JVM-wide system property before the client is built; being global, every
        // component in the process that reads it sees the same value.
        System.setProperty("disablePrivateIp", "false");
        StandardWebSocketClient client = new StandardWebSocketClient(getServerWebSocketContainer());
        //connect timeout
        client.getUserProperties().put("io.undertow.websocket.CONNECT_TIMEOUT", 30);
        try {
            // Passing null key managers makes the JDK use its defaults; if any step throws, the
            // error is only logged and the client is built without the SSL context property.
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            // default trust managers: the server certificate is verified
            ctx.init(
                    null,
                    null,
                    SecureRandomUtils.getInstance());
            client.getUserProperties().put("io.undertow.websocket.SSL_CONTEXT", ctx);
            log.info("set ssl context success");
        } catch (Exception ex) {
            log.error("init SSLContext failed", ex);
        }
        // connection websocket
        WebSocketConnectionManager manager = new
                WebSocketConnectionManager(client, handler, configuration.getServerAddress());
        manager.setAutoStartup(false);
        HttpHeaders headers = manager.getHeaders();
        // Agent id and secret go into a Basic Authorization header sent with the handshake request
        // on each connect.
        headers.setBasicAuth(configuration.getAgentId(), configuration.getAgentSecret());
        // The X-developer header is added only when a developer value is set; null or empty leaves
        // it out.
        if (StringUtils.isNotEmpty(configuration.getDeveloper())) {
            headers.put("X-developer", List.of(configuration.getDeveloper()));
        }
        return manager;
    }

    private ServerWebSocketContainer getServerWebSocketContainer() {
        // Boolean.getBoolean reads system properties, so each flag is false unless the property is
        // set to "true".
        boolean useDirectBuffers = Boolean.getBoolean("io.undertow.websockets.direct-buffers");
        boolean invokeInIoThread = Boolean.getBoolean("io.undertow.websockets.invoke-in-io-thread");

        // Pool of 1024-byte buffers, direct or heap per the flag, keeping at most 100 pooled
        // buffers and a per-thread cache of 12.
        DefaultByteBufferPool buffers = new DefaultByteBufferPool(useDirectBuffers, 1024, 100, 12);
        // Creates the XNIO worker on first use with double-checked locking; the volatile field
        // makes a worker published by one thread visible to others, so at most one is created.
        Supplier<XnioWorker> workerSupplier = new Supplier<XnioWorker>() {
            volatile XnioWorker worker = null;

            @Override
            public XnioWorker get() {
                if (worker == null) {
                    synchronized (this) {
                        if (worker == null) {
                            try {
                                worker = Xnio.getInstance().createWorker(OptionMap.create(Options.THREAD_DAEMON, true));
                            } catch (IOException e) {
                                // An IOException from creating the worker is wrapped and thrown
                                // from get, leaving the field null so a later call tries again.
                                throw new CreateWorkerException(e);
                            }
                        }
                    }
                }
                return worker;
            }
        };
        // The boolean argument is the negation of invoke-in-io-thread, so by default handler
        // callbacks are dispatched to worker threads instead of running on the IO thread.
        return new ServerWebSocketContainer(
                DefaultClassIntrospector.INSTANCE::createInstanceFactory,
                this.getClass().getClassLoader(),
                workerSupplier,
                buffers,
                Collections.emptyList(),
                !invokeInIoThread,
                null, null);
    }

    /**
     * Task scheduler with two threads for agent tasks
     */
    @Bean
    public ThreadPoolTaskScheduler agentThreadPoolTaskScheduler() {
        ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
        // Two threads named with the agent-task-pool- prefix; initialize is called here so the
        // scheduler accepts tasks as soon as the bean exists.
        threadPoolTaskScheduler.setPoolSize(2);
        threadPoolTaskScheduler.setThreadGroupName("agent");
        threadPoolTaskScheduler.setThreadNamePrefix("agent-task-pool-");
        threadPoolTaskScheduler.initialize();
        return threadPoolTaskScheduler;
    }

    /** Configuring the WebSocket handler Executor thread pool */
    @Bean
    public ThreadPoolTaskExecutor agentWebSocketHandlerExecutor() {
        ThreadPoolTaskExecutor taskExecutor = new ThreadPoolTaskExecutor();
        // Set thread priority
        taskExecutor.setThreadPriority(5);
        //the core thread number of threads in the thread pool
        taskExecutor.setCorePoolSize(16);
        //set max thread number of thread pool
        taskExecutor.setMaxPoolSize(16);
        //keep-alive time of idle threads (s)
        taskExecutor.setKeepAliveSeconds(60);
        //wait for queued tasks to complete on shutdown
        taskExecutor.setWaitForTasksToCompleteOnShutdown(true);
        //Set daemon thread
        taskExecutor.setDaemon(true);
        //Thread name prefix
        taskExecutor.setThreadNamePrefix("AgentWebSocketHandler-");
        // initialize thread pool
        taskExecutor.initialize();
        return taskExecutor;
    }
}
