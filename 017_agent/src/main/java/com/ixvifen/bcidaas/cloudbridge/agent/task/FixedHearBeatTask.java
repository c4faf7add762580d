/*
 * Sends a heartbeat over one WebSocket session every 10 seconds, using the shared agent scheduler.
 * execute starts the schedule for the given session and configuration, and stop cancels it. Each
 * heartbeat carries the agent id from the configuration and
 * AgentWebSocketHandler.AGENT_RANDOM_NUM, and is sent through MessageSender. When the session is
 * null or closed, the task calls stop on its own. Heartbeats then resume only after execute is
 * called again, normally with a new session.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.task;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import jakarta.annotation.Resource;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

/**
 * 定时发送心跳
 */
@Component
public class FixedHearBeatTask {

    private static final Logger log = LoggerFactory.getLogger(FixedHearBeatTask.class);

    /**
     * Six-field Spring cron whose first field is seconds, so a heartbeat goes out at seconds 0,
     * 10, 20 and so on.
     */
    private static final String cron = "*/10 * * * * ?";
    private ScheduledFuture<?> schedule;

    @Resource
    private ThreadPoolTaskScheduler agentThreadPoolTaskScheduler;


    /**
     * While a schedule exists, further calls are ignored, even with a different session; call stop
     * first to switch sessions.
     */
    public void execute(WebSocketSession session, AgentConfiguration configuration) {
        synchronized (this) {
            if (schedule == null) {
                schedule = agentThreadPoolTaskScheduler.schedule(new HeartBeatTask(session, configuration), new CronTrigger(cron));
            }
        }
    }

    public void stop() {
        // The lock is shared with execute, so a stop and a start cannot interleave and leave two
        // schedules or a stale field.
        synchronized (this) {
            if (schedule != null) {
                schedule.cancel(true);
                schedule = null;
            }
        }
        log.debug("FixedHearBeatTask Stopped");
    }


    class HeartBeatTask implements Runnable {
        private WebSocketSession session;
        private AgentConfiguration configuration;

        HeartBeatTask(WebSocketSession session, AgentConfiguration configuration) {
            this.session = session;
            this.configuration = configuration;
        }

        @Override
        public void run() {
            try {
                if (null != session && session.isOpen()) {
                    Packet.Message.Builder builder = Packet.Message.newBuilder();
                    // The fields set through the nested heartbeat builder are kept in the parent
                    // builder, so builder.build() below is the message that carries them.
                    builder.setType(Packet.MessageType.HEART_BEAT)
                            .getHeartBeatBuilder()
                            .setClientId(this.configuration.getAgentId())
                            .setClientRandomNum(AgentWebSocketHandler.AGENT_RANDOM_NUM)
                            .build();
                    boolean success;
                    try {
                        success = MessageSender.sendMessageSync(this.session, builder.build());
                        log.debug("send a heartBeat message to server ");
                        // A false result means MessageSender has already logged an IOException;
                        // the debug line above is written whether or not the send succeeded.
                        if (!success) {
                            log.warn("send HeatBeat Message to server failed");
                        }
                    } catch (Exception e) {
                        // This catches exceptions MessageSender lets through, for example runtime
                        // errors from the session, so one failed send does not end the tick.
                        log.error("send HeatBeat Message to server failed", e);
                    }
                } else {
                    log.info("lost connection, not send the HeatBeat Message");
                    // Cancelling here ends the periodic sends for a lost session instead of
                    // logging this line every 10 seconds.
                    stop();
                }
            } catch (Exception e) {
                // Anything else is logged and swallowed so the scheduler thread is not left with
                // an uncaught exception.
                log.error("FixedHearBeatTask error.", e);
            }
        }
    }


}
