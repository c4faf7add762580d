/*
 * Keeps the agent connected by running a reconnect check every ten seconds on the shared task
 * scheduler. Each tick reads the static connection flag of AgentWebSocketHandler and does nothing
 * while it is true. Otherwise it restarts the connection manager and waits, and if that fails it
 * hands off to ReconnectHandler's back-off loop. execute starts the schedule at most once and stop
 * cancels it.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.task;

import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.ReconnectHandler;

import jakarta.annotation.Resource;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.client.WebSocketConnectionManager;

@Component
@Slf4j
public class DaemonAgentTask {

    /**
     * Fires at seconds 0, 10, 20, … of every minute.
     */
    private static final String cron = "*/10 * * * * ?";

    private ScheduledFuture<?> schedule;

    @Resource
    private ThreadPoolTaskScheduler agentThreadPoolTaskScheduler;

    @Autowired
    private AgentConfiguration configuration;

    @Resource
    ReconnectHandler reconnectHandler;

    @Autowired
    WebSocketConnectionManager manager;

    /**
     * Idempotent: the lock and null check mean repeated calls keep the first schedule rather than
     * stacking duplicate tasks.
     */
    public void execute() {
        synchronized (this) {
            if (schedule == null) {
                schedule = agentThreadPoolTaskScheduler.schedule(new ReconnectAgentTask(configuration), new CronTrigger(cron));
                log.info("the Agent daemon thread has been started.");
            }
        }
    }

    public void stop() {
        if (schedule != null) {
            // Passing true interrupts a run that is sleeping inside the reconnect loop, which
            // surfaces in run as InterruptedException.
            schedule.cancel(true);
            schedule = null;
        }
        log.warn("the Agent daemon thread has been Stopped.");
    }

    class ReconnectAgentTask implements Runnable {
        private AgentConfiguration configuration;

        ReconnectAgentTask(AgentConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public void run() {
            try {
                // First attempt is a plain restart followed by up to 20 one-second waits for the
                // flag to turn true.
                if (!AgentWebSocketHandler.isConnected()) {
                    log.warn("the agent has been disconnected, Try to reconnect.");
                    manager.stop();
                    manager.start();
                    ReconnectHandler.connectionBufferTime();
                    if (!AgentWebSocketHandler.isConnected()) {
                        // Resetting the counter makes the back-off start fresh at 10, 20, 40
                        // seconds, then 60 seconds per attempt. reconnect blocks this scheduler
                        // thread until a connection succeeds.
                        ReconnectHandler.setReconnectNum(new AtomicInteger(0));
                        reconnectHandler.reconnect();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the cancellation is still visible to the
                // scheduler thread.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                log.error("reconnectAgentTask error.", e);
            }
        }
    }
}
