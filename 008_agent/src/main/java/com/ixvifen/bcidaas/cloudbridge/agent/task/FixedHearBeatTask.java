/*
 * Sends a heartbeat to the server every ten seconds over one WebSocket session while that session
 * is open. execute binds a session to the schedule and stop clears it. While a schedule exists,
 * later execute calls are ignored even with a new session, so the old one must be stopped first.
 * The task stops itself once its session is null or closed.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.task;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import jakarta.annotation.Resource;

import java.util.concurrent.ScheduledFuture;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
@Slf4j
public class FixedHearBeatTask {

    private static final String cron = "*/10 * * * * ?";

    /**
     * Non-null exactly while a heartbeat schedule is active; guarded by this instance's lock.
     */
    private ScheduledFuture<?> schedule;

    @Resource
    private ThreadPoolTaskScheduler agentThreadPoolTaskScheduler;

    public void execute(WebSocketSession session, AgentConfiguration configuration) {
        synchronized (this) {
            if (schedule == null) {
                // The session and configuration are captured once, so every beat of this schedule
                // goes to the same session.
                schedule = agentThreadPoolTaskScheduler.schedule(new HeartBeatTask(session, configuration), new CronTrigger(cron));
            }
        }
    }

    public void stop() {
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
                    // The heartbeat carries the configured agent id plus the per-process random
                    // value, so the server can tell apart two processes that share an id.
                    builder.setType(Packet.MessageType.HEART_BEAT)
                            .getHeartBeatBuilder()
                            .setClientId(configuration.getAgentId())
                            .setClientRandomNum(AgentWebSocketHandler.AGENT_RANDOM_NUM);
                    // A failed send is only logged; the schedule keeps running until the session
                    // is seen closed.
                    boolean sendMessage = MessageSender.sendMessageSync(session, builder.build());
                    log.debug("send a heartBeat message to server ：{}", sendMessage);
                } else {
                    log.info("lost connection, not send the HeatBeat Message");
                    // Cancelling from inside the task ends the schedule and lets a later execute
                    // start one for a new session.
                    stop();
                }
            } catch (Exception e) {
                log.error("FixedHearBeatTask error.", e);
            }
        }
    }

}
