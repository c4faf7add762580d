/*
 * Serves read-only agent status over HTTP under /status: a fixed liveness reply, a health verdict
 * built from the application start time and the last heartbeat time, and the log level held by the
 * query handler.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.controller;

import com.ixvifen.bcidaas.cloudbridge.agent.health.ApplicationRunnerTime;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.HeartBeatResponseHandler;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.QueryLogLevelResponseHandler;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * status controller
 */
@RestController
@RequestMapping("/status")
public class StatusController {

    @Autowired
    private HeartBeatResponseHandler heartBeatResponseHandler;

    @Autowired
    private ApplicationRunnerTime applicationRunnerTime;

    // Agent 启动时间限制 单位：毫秒
    private static long startTimeLimit = 180000L;

    // 心跳时间时间限制 单位：毫秒
    private static long heartBeatTimeLimit = 60000L;

    /**
     * Hours, minutes and seconds are separated by hyphens, not colons.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss");

    @Autowired
    private QueryLogLevelResponseHandler queryLogLevelResponseHandler;

    /**
     * client status
     *
     * @return status text
     */
    @GetMapping("/client")
    public String clientStatus() {
        return "ok";
    }

    /**
     * health status
     *
     * @return health flag and, when unhealthy, the reason
     */
    @GetMapping("/health")
    public Map<String, Object> health() {
        // Unhealthy only when both limits are passed: started 200 s ago (over 180 s) and last
        // heartbeat 70 s ago (over 60 s) gives false; within the first 180 s the result is always
        // true whatever the heartbeat.
        Map<String, Object> resultMap = new HashMap<>(2);
        long startTime = applicationRunnerTime.getRunTime();
        long lastHeartTime = heartBeatResponseHandler.getLastHeartBeatTime();
        long nowTime = System.currentTimeMillis();
        if ((nowTime - startTime) > startTimeLimit && (nowTime - lastHeartTime) > heartBeatTimeLimit) {
            resultMap.put("health", false);
            LocalDateTime startDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startTime), ZoneId
                    .systemDefault());
            // A last heartbeat time of 0 is shown as "0" instead of a date; since now minus 0 far
            // exceeds 60 s, this case is unhealthy once the start limit has passed.
            String lastHeartDateTime = lastHeartTime != 0 ? LocalDateTime.ofInstant(Instant.ofEpochMilli
                    (lastHeartTime), ZoneId.systemDefault()).format(formatter) : "0";
            resultMap.put("reason", "lastHeartBeatTime over 1 min. startTime is " + startDateTime.format(formatter) + "" + "." + " " +
                    "heartTime is " + lastHeartDateTime);
            return resultMap;
        }
        resultMap.put("health", true);
        return resultMap;
    }

    @GetMapping("/queryLogLevel")
    public String queryLogLevel() {
        // Returns the level string as the handler currently holds it.
        return queryLogLevelResponseHandler.getLogLevel();
    }

}
