/*
 * Re-establishes the agent's WebSocket connection by restarting the connection manager after a
 * growing delay. It then waits for AgentWebSocketHandler's connected flag and repeats until the
 * flag is set. The static attempt counter is shared by every instance.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.client.WebSocketConnectionManager;

@Component
public class ReconnectHandler {
    private final static Logger log = LoggerFactory.getLogger(ReconnectHandler.class);
    @Autowired
    WebSocketConnectionManager manager;
    private static final long DEFAULT_TIME_WAIT = SECONDS.toMillis(5);
    private static final long MAX_TIME_WAIT = SECONDS.toMillis(60);
    private static volatile AtomicInteger n = new AtomicInteger(0);

    public void reconnect() throws InterruptedException {
        do {
            long reconnect = nextReconnectTime();
            MILLISECONDS.sleep(reconnect);
            manager.stop();
            manager.start();
            connectionBufferTime();
        } while (!AgentWebSocketHandler.isConnected());
    }

    /**
     * The counter is never reset here. Attempt 1 waits 5000<<1 = 10 s, attempt 2 waits 20 s and
     * attempt 3 waits 40 s. From attempt 4 on, the wait is capped at 60 s.
     */
    public long nextReconnectTime() {
        n.incrementAndGet();
        if (n.get() <= 3) {
            log.info("connection lost, will reconnect after {} seconds", (DEFAULT_TIME_WAIT << n.get()) / 1000);
            return DEFAULT_TIME_WAIT << n.get();
        }
        log.info("connection lost, will reconnect after {} seconds", MAX_TIME_WAIT / 1000);
        return MAX_TIME_WAIT;

    }

    /**
     * Polls the flag once a second for at most 20 polls, about 20 s. After an interrupt the flag
     * is restored, so each later sleep throws at once and the remaining polls pass without delay.
     */
    public static void connectionBufferTime() {
        int n = 0;
        while (!AgentWebSocketHandler.isConnected()) {
            if (n >= 20) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            n++;
        }
    }

    /**
     * Replaces the counter itself, so passing a fresh AtomicInteger restarts the backoff at 10 s.
     */
    public static void setReconnectNum(AtomicInteger n) {
        ReconnectHandler.n = n;
    }

}
