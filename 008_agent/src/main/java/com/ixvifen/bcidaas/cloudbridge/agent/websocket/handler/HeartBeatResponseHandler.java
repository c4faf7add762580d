/*
 * Records the arrival time of each heartbeat message from the server, so other code can read when
 * the server last answered through getLastHeartBeatTime.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class HeartBeatResponseHandler implements MessageHandler<Packet.HeartBeat> {

    /**
     * Wall-clock milliseconds from System.currentTimeMillis; stays 0 until the first heartbeat
     * arrives.
     */
    private long lastHeartBeatTime;//心跳

    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.HEART_BEAT;
    }

    @Override
    public Packet.HeartBeat getMessage(Packet.Message message) {
        return message.getHeartBeat();
    }
    //心跳检查
    @Override
    public void ProcessMessage(WebSocketSession session, Packet.HeartBeat message) {
        // Overwritten on every heartbeat, so only the most recent arrival is kept.
        this.lastHeartBeatTime = System.currentTimeMillis();
        log.debug("heart beat message received from server");
    }

    private Packet.Message generateResponseMessage(Packet.HeartBeat message) {
        return Packet.Message.newBuilder()
                .setType(Packet.MessageType.HEART_BEAT)
                .setHeartBeat(message)
                .build();
    }

    /**
     * Returns 0 if no heartbeat has been received yet.
     */
    public long getLastHeartBeatTime() {
        return lastHeartBeatTime;
    }
}
