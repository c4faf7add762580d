/*
 * Runs a watchdog on the shared agent scheduler every 10 seconds while the agent is up. On each
 * tick, if the handler reports no connection, it restarts the WebSocket connection manager and
 * checks again. If the link is still down, it resets the reconnect counter and hands over to
 * ReconnectHandler.reconnect. execute starts the watchdog at most once until stop clears it.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.task;

import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.ReconnectHandler;

import jakarta.annotation.Resource;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.client.WebSocketConnectionManager;

@Component
public class DaemonAgentTask {


    private static final Logger log = LoggerFactory.getLogger(DaemonAgentTask.class);

    /**
     * Spring cron with six fields, the first being seconds, so it fires at seconds 0, 10, 20 and
     * so on of every minute.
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
     * The lock keeps two concurrent callers from each scheduling a watchdog; any call while one is
     * scheduled does nothing.
     */
    public void execute() {
        synchronized (this) {
            if (schedule == null) {
                schedule = agentThreadPoolTaskScheduler.schedule(new ReconnectAgentTask(configuration), new CronTrigger(cron));
                log.info("the Agent daemon thread has been started.");
            }
        }
    }

    /**
     * cancel(true) may interrupt a check that is running; clearing the field lets a later execute
     * schedule a new watchdog, and the warning is logged even if none was running.
     */
    public void stop() {
        if (schedule != null) {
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
                if (!AgentWebSocketHandler.isConnected()) {
                    log.warn("the agent has been disconnected, Try to reconnect.");
                    //断开老的websocket，再次执行start
                    manager.stop();
                    manager.start();
                    //监测重试次数，判断是否重连
                    ReconnectHandler.connectionBufferTime();
                    // This second check is made only after connectionBufferTime returns, so it
                    // sees the result of the restart above.
                    if (!AgentWebSocketHandler.isConnected()) {
                        // A fresh zero counter makes each fallback reconnect begin its retry count
                        // anew.
                        ReconnectHandler.setReconnectNum(new AtomicInteger(0));
                        reconnectHandler.reconnect();
                    }
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the scheduler thread can still see it, for
                // example after stop cancels with interruption.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Other failures are logged and swallowed, so the scheduler keeps firing and the
                // next tick tries again.
                log.error("reconnectAgentTask error.", e);
            }
        }
    }

}
