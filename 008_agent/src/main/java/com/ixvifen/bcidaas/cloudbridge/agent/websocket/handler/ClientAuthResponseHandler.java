/*
 * Handles the server's reply to the agent's authentication request. On success it marks the
 * websocket as connected, clears the static first-start flag and starts the fixed heartbeat task
 * with the current session and configuration. On failure it logs the server's reason. It exits the
 * JVM only if no authentication has succeeded since the process began, so a failed
 * re-authentication after an earlier success only logs.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.task.FixedHearBeatTask;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.AgentWebSocketHandler;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class ClientAuthResponseHandler implements  MessageHandler<Packet.ClientAuthResult> {

    /**
     * Static and shared by every instance. It starts true and is only ever set to false, on the
     * first successful authentication, so it records whether any authentication has succeeded in
     * this process.
     */
    private static volatile Boolean firstStart = true; //是否首次启动

    @Autowired
    private FixedHearBeatTask fixedHearBeatTask;

    @Autowired
    private AgentConfiguration configuration;


    @Override
    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.CLIENT_AUTH_RESPONSE;
    }

    @Override
    public Packet.ClientAuthResult getMessage(Packet.Message message) {
        return message.getClientAuthResult();
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.ClientAuthResult message) throws IOException {

        if (message.getSuccess()) {
            // 认证成功
            AgentWebSocketHandler.setConnected(true);
            // Clearing the flag here is what stops later authentication failures from ending the
            // process.
            setFirstStart(false);
            log .info("Authentication with server success.");
            // 启动心跳任务
            this.fixedHearBeatTask.execute(session, configuration);
        } else {
            // 认证失败
            log.info("Authentication with server failed. reason: [{}]", message.getError());
            // Only reached while no authentication has yet succeeded; status 0 is passed to
            // System.exit even on this failure path.
            if (firstStart) {
                log.error("Authentication failed,system will exit.");
                System.exit(0);
            }
        }
    }

    private static void setFirstStart(boolean firstStart) {
        ClientAuthResponseHandler.firstStart = firstStart;
    }
}
