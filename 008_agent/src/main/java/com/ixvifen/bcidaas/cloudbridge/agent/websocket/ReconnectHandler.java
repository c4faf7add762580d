package com.ixvifen.bcidaas.cloudbridge.agent.websocket;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.client.WebSocketConnectionManager;

@Component
@Slf4j
public class ReconnectHandler {

    @Autowired
    WebSocketConnectionManager manager;

    /**
     * The base wait before a reconnect: 5 seconds
     */
    private static final long DEFAULT_TIME_WAIT = 5 * 1000;

    /**
     * The max time to wait for next reconnect: 60 seconds
     */
    private static final long MAX_TIME_WAIT = 60 * 1000;
    
    /**
     * volatile because setReconnectNum replaces the counter object itself, not just its value.
     */
    private static volatile AtomicInteger n = new AtomicInteger(0);

    /**
     * Blocks the caller until connected. Each round waits the backoff, restarts the manager, then
     * gives it up to 20 s.
     */
    public void reconnect() throws InterruptedException {
        do {
            long reconnect = nextReconnectTime();
            TimeUnit.MILLISECONDS.sleep(reconnect);
            manager.stop();
            manager.start();
            connectionBufferTime();
        } while (!AgentWebSocketHandler.isConnected());
    }

    /**
     * Recalculate the sleep time for the next reconnect.
     *
     * @return the wait in milliseconds
     */
    public long nextReconnectTime() {
        // increase the retry counter
        n.incrementAndGet();

        // double the wait for each of the first three retries
        if (n.get() <= 3) {
            // The shift doubles the base: n=1 gives 10 s, n=2 20 s, n=3 40 s; from n=4 on it is 60
            // s.
            log.info("connection lost, will reconnect after {} seconds", (DEFAULT_TIME_WAIT << n.get()) / 1000);
            return DEFAULT_TIME_WAIT << n.get();
        }

        long delaySeconds = MAX_TIME_WAIT / 1000;
        log.info("connection lost, will reconnect after {} seconds", delaySeconds);
        return MAX_TIME_WAIT;
    }

    /**
     * Polls once a second, at most 20 times, and returns as soon as connected. If interrupted, the
     * flag is set again, so later sleeps throw at once and the loop ends without waiting.
     */
    public static void connectionBufferTime() {
        int n = 0;
        while (!AgentWebSocketHandler.isConnected()) {
            if (n < 20) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                n++;
            } else {
                break;
            }
        }
    }

    public static void setReconnectNum(AtomicInteger n) {
        ReconnectHandler.n = n;
    }
}
