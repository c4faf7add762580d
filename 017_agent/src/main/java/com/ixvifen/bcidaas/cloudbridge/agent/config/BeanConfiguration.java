package com.ixvifen.bcidaas.cloudbridge.agent.config;

import com.ixvifen.bcidaas.common.util.SecureRandomUtils;
import com.ixvifen.bcidaas.cloudbridge.agent.exception.CreateWorkerException;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import io.undertow.connector.ByteBufferPool;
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
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.socket.client.WebSocketConnectionManager;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.xnio.OptionMap;
import org.xnio.Options;
import org.xnio.Xnio;
import org.xnio.XnioWorker;

// Configuration class whose bean methods are not proxied
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(AgentConfiguration.class)
public class BeanConfiguration {
    // Define logger
    private static final Logger log = LoggerFactory.getLogger(BeanConfiguration.class);

    /**
     * Configure the WebSocket connection manager and initialize the SSL context.
     *
     * @param configuration The configuration for the agent.
     * @param handler The WebSocket handler for the agent.
     * @return A configured WebSocketConnectionManager instance.
     */
    @Bean
    public WebSocketConnectionManager wsConnectionManager(AgentConfiguration configuration,
                                                          AgentWebSocketHandler handler) {
        // Set disablePrivateIp to false
        System.setProperty("disablePrivateIp", "false");

        // Create a WebSocket client with a ServerWebSocketContainer
        StandardWebSocketClient client = new StandardWebSocketClient(getServerWebSocketContainer());

        // Set connection timeout
        client.getUserProperties().put("io.undertow.websocket.CONNECT_TIMEOUT", 30);

        // Any failure while building the SSL context, including a missing os.name property, is
        // only logged, and the client is still returned without an SSL_CONTEXT user property.
        try {
            // The context is requested for TLSv1.2 by name; a JDK without that protocol throws
            // here and falls into the catch below.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

            SecureRandomUtils secureRandomUtils = new SecureRandomUtils();

            // Check if OS is Windows
            boolean isWindows = System.getProperty("os.name").startsWith("Windows");
            // The NativePRNG variants exist only on Unix-like JDKs, so Windows needs its own
            // algorithm name.
            secureRandomUtils.setAlgorithm(isWindows ? "Windows-PRNG" : "NativePRNGBlocking");

            // Init the SSL context with the default key manager, the default trust manager and secure random
            sslContext.init(null, null, SecureRandomUtils.getInstance());
            // Set the SSL context
            client.getUserProperties().put("io.undertow.websocket.SSL_CONTEXT", sslContext);

            // Log success
            log.info("set ssl context success");
        } catch (Exception ex) {
            // Log init ssl context failure
            log.error("init SSLContext failed", ex);
        }

        // Auto startup is off, so nothing connects until start() is called. The Basic auth and
        // X-developer headers are added to this manager and sent with each connection attempt.
        WebSocketConnectionManager manager = new WebSocketConnectionManager(client, handler, configuration.getServerAddress());
        // Disable auto startup
        manager.setAutoStartup(false);
        // Set basic auth with agentId and agentSecret
        manager.getHeaders().setBasicAuth(configuration.getAgentId(), configuration.getAgentSecret());

        // Check whether developer is not null and not empty
        if (StringUtils.isNotEmpty(configuration.getDeveloper())) {
            // Set developer to X-developer header
            manager.getHeaders().put("X-developer",
                List.of(configuration.getDeveloper()));
        }
        // Return the manager
        return manager;
    }

    /**
     * Get a ServerWebSocketContainer instance.
     *
     * @return A ServerWebSocketContainer instance.
     */
    private ServerWebSocketContainer getServerWebSocketContainer() {
        // Whether to use direct buffers
        final boolean directBuffers = Boolean.getBoolean("io.undertow.websockets.direct-buffers");
        // Whether to invoke in IO thread
        final boolean invokeInIoThread = Boolean.getBoolean("io.undertow.websockets.invoke-in-io-thread");

        // Create a new ByteBufferPool instance
        ByteBufferPool byteBufferPool = new DefaultByteBufferPool(directBuffers, 1024, 100, 12);
        // Return a new ServerWebSocketContainer with a lazily created XnioWorker and the buffer pool
        return new ServerWebSocketContainer(DefaultClassIntrospector.INSTANCE::createInstanceFactory, getClass().getClassLoader(), new Supplier<XnioWorker>() {
            // Volatile is required for the double-checked lock below, so that a thread skipping
            // the lock never sees a partly built worker.
            volatile XnioWorker worker;

            @Override
            public XnioWorker get() {
                // The worker is created on first use rather than with the container. Later calls
                // return the same instance.
                if (worker == null) {
                    // The second null check inside the lock ensures that two threads arriving
                    // together create only one worker.
                    synchronized (this) {
                        if (worker == null) {
                            // Supplier.get cannot throw IOException, so a failed creation is
                            // rethrown unchecked as CreateWorkerException. The worker threads are
                            // daemon threads and do not keep the JVM alive.
                            try {
                                // Create a new XnioWorker instance
                                worker = Xnio.getInstance().createWorker(OptionMap.create(Options.THREAD_DAEMON, true));
                            } catch (IOException e) {
                                // Throw a CreateWorkerException
                                throw new CreateWorkerException(e);
                            }
                        }
                    }
                }
                // Return the worker
                return worker;
            }
        }, byteBufferPool, Collections.emptyList(), !invokeInIoThread, null, null);
    }

    /**
     * Create a task scheduler.
     *
     * @return The task scheduler.
     */
    @Bean
    public ThreadPoolTaskScheduler agentThreadPoolTaskScheduler() {
        // Create a new ThreadPoolTaskScheduler instance
        ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
        // Set the pool size of the task scheduler
        threadPoolTaskScheduler.setPoolSize(2);
        // Set the thread group of the task scheduler
        threadPoolTaskScheduler.setThreadGroupName("agent");
        // Set the thread name prefix of the task scheduler
        threadPoolTaskScheduler.setThreadNamePrefix("agent-task-pool-");
        // The pool is built here, so the bean is usable as soon as it is returned. Its two threads
        // mean at most two scheduled tasks run at once.
        threadPoolTaskScheduler.initialize();

        return threadPoolTaskScheduler;
    }

    /**
     * Create a ThreadPoolTaskExecutor thread pool.
     *
     * @return ThreadPoolTaskExecutor instance.
     */
    @Bean
    public ThreadPoolTaskExecutor agentWebSocketHandlerExecutor() {
        // Create a new ThreadPoolTaskExecutor instance
        ThreadPoolTaskExecutor taskExecutor = new ThreadPoolTaskExecutor();
        // Set the thread priority of the executor
        taskExecutor.setThreadPriority(Thread.NORM_PRIORITY);
        // Set the core pool size of the executor
        taskExecutor.setCorePoolSize(16);
        // Set the maximum pool size of the executor
        taskExecutor.setMaxPoolSize(16);
        // Set the keep alive time of the executor
        taskExecutor.setKeepAliveSeconds(60);
        // Set the flag to wait for tasks to complete on shutdown
        taskExecutor.setWaitForTasksToCompleteOnShutdown(true);
        // Set the daemon flag of the executor
        taskExecutor.setDaemon(true);
        // Set the thread name prefix of the executor
        taskExecutor.setThreadNamePrefix("AgentWebSocketHandler-");
        // Core and max are both 16, so the pool never grows past 16 threads and extra tasks wait
        // in the queue. The threads are daemons, but shutdown still waits for queued tasks.
        taskExecutor.initialize();
        return taskExecutor;
    }
}
