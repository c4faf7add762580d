// Stand-in for the platform's cloud server, written for this project (the real server is not part of it).
package com.ixvifen.bcidaas.stub.cloud;

import com.google.protobuf.util.JsonFormat;
import com.ixvifen.bcidaas.bridge.api.Packet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * WebSocket server that plays the cloud side for one agent: checks the handshake's Basic auth
 * against its own agent id and secret, answers CLIENT_AUTH_REQUEST and HEART_BEAT, sends the
 * messages it is given and keeps (and prints) every message it receives.
 * Run: java -jar bcidaas-cloud-stub-1.0.0-exec.jar [port [agentId [agentSecret]]], then one
 * protobuf-JSON Message per line on standard input.
 */
public class CloudStub {
    /** Every message received from the agent, in order. */
    public final BlockingQueue<Packet.Message> received = new LinkedBlockingQueue<>();
    private final String agentId;
    private final String agentSecret;
    private final boolean print;
    private final WebSocketServer server;
    private volatile WebSocket agent;

    public CloudStub(int port, String agentId, String agentSecret, boolean print) {
        this.agentId = agentId;
        this.agentSecret = agentSecret;
        this.print = print;
        this.server = new WebSocketServer(new InetSocketAddress("localhost", port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String expected = "Basic " + Base64.getEncoder().encodeToString(
                        (agentId + ":" + agentSecret).getBytes(StandardCharsets.UTF_8));
                conn.setAttachment(expected.equals(handshake.getFieldValue("Authorization")));
                agent = conn;
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer bytes) {
                try {
                    onAgentMessage(conn, Packet.Message.parseFrom(bytes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                System.err.println("text frame ignored: " + message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                System.err.println("agent connection closed: " + code + " " + reason);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
            }
        };
        server.setReuseAddr(true);
    }

    public static CloudStub start(int port, String agentId, String agentSecret) throws InterruptedException {
        CloudStub stub = new CloudStub(port, agentId, agentSecret, false);
        stub.server.start();
        // The port is bound when the server thread starts; wait for it so that getPort() is known.
        for (int i = 0; i < 100 && stub.server.getPort() == 0; i++) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        return stub;
    }

    private void onAgentMessage(WebSocket conn, Packet.Message message) throws Exception {
        received.add(message);
        if (print) {
            System.out.println(JsonFormat.printer().omittingInsignificantWhitespace().print(message));
        }
        if (message.getType() == Packet.MessageType.CLIENT_AUTH_REQUEST) {
            Packet.ClientAuthRequest request = message.getClientAuthRequest();
            boolean ok = Boolean.TRUE.equals(conn.getAttachment()) && agentId.equals(request.getClientId())
                    && agentSecret.equals(request.getClientSecret());
            Packet.Message.Builder reply = Packet.Message.newBuilder().setType(Packet.MessageType.CLIENT_AUTH_RESPONSE);
            reply.getClientAuthResultBuilder().setSuccess(ok).setError(ok ? "" : "invalid agent id or secret");
            conn.send(reply.build().toByteArray());
        } else if (message.getType() == Packet.MessageType.HEART_BEAT) {
            conn.send(Packet.Message.newBuilder().setType(Packet.MessageType.HEART_BEAT)
                    .setHeartBeat(message.getHeartBeat()).build().toByteArray());
        }
    }

    /** Sends one message to the connected agent; false when no agent is connected. */
    public boolean send(Packet.Message message) {
        WebSocket conn = agent;
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        conn.send(message.toByteArray());
        return true;
    }

    /** Next received message of the given type, skipping others; null on timeout. */
    public Packet.Message await(Packet.MessageType type, long seconds) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        for (long left; (left = end - System.nanoTime()) > 0; ) {
            Packet.Message m = received.poll(left, TimeUnit.NANOSECONDS);
            if (m != null && m.getType() == type) {
                return m;
            }
        }
        return null;
    }

    public boolean isAgentConnected() {
        WebSocket conn = agent;
        return conn != null && conn.isOpen();
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() throws InterruptedException {
        server.stop(1000);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        CloudStub stub = new CloudStub(port, args.length > 1 ? args[1] : "agent01",
                args.length > 2 ? args[2] : "secret01", true);
        stub.server.start();
        System.err.println("cloud stand-in listening on ws://localhost:" + port + "/");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            try {
                Packet.Message.Builder builder = Packet.Message.newBuilder();
                JsonFormat.parser().merge(line, builder);
                System.err.println(stub.send(builder.build()) ? "sent" : "no agent connected");
            } catch (Exception e) {
                System.err.println("bad message: " + e.getMessage());
            }
        }
        // Standard input ended: keep serving until the process is stopped.
        Thread.currentThread().join();
    }
}
