/*
 * Records when the server last sent a heartbeat. HEART_BEAT frames are routed here, getMessage
 * pulls out the HeartBeat payload, and ProcessMessage stamps the current time, which
 * getLastHeartBeatTime exposes.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Component
public class HeartBeatResponseHandler implements MessageHandler<Packet.HeartBeat> {

    private final static Logger log = LoggerFactory.getLogger(HeartBeatResponseHandler.class);
    /**
     * Milliseconds since the epoch of the last server heartbeat. Zero until the first one arrives.
     */
    private long lastHeartBeatTime;

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.HEART_BEAT;
    }

    /**
     * The HeartBeat's contents are never inspected. Only its arrival matters.
     */
    @Override
    public Packet.HeartBeat getMessage(Packet.Message message) {
        return message.getHeartBeat();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.HeartBeat message) {
        // Only records the time of receipt; no reply is sent.
        lastHeartBeatTime = System.currentTimeMillis();
        log.debug("heart beat message received from server");
    }

    private Packet.Message generateResponseMessage(Packet.HeartBeat message) {
        return Packet.Message.newBuilder()
                .setType(Packet.MessageType.HEART_BEAT)
                .setHeartBeat(message)
                .build();
    }

    /**
     * Epoch milliseconds, so the silence is System.currentTimeMillis() minus this value. Before
     * any heartbeat, that difference is the whole time since the epoch.
     */
    public long getLastHeartBeatTime() {
        return lastHeartBeatTime;
    }
}
