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

@RestController
@RequestMapping("/status")
public class StatusController {
    @Autowired
    private HeartBeatResponseHandler heartBeatResponseHandler;

    @Autowired
    private ApplicationRunnerTime applicationRunnerTime;

    // Define the startTimeLimit as a constant to be used later on
    private static long startTimeLimit = 1000 * (60 * 3);

    // Define the heartBeatTimeLimit as a constant to be used later on
    private static long heartBeatTimeLimit = 1000 * 60;

    // Create a formatter to format the date and time
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss");

    @Autowired
    private QueryLogLevelResponseHandler queryLogLevelResponseHandler;

    /**
     * Return the status of the client.
     *
     * @return ok.
     */
    @GetMapping("/client")
    public String clientStatus() {
        // Answers "ok" whatever the state of the server connection.
        return "ok";
    }

    /**
     * The result holds "health", plus "reason" when unhealthy.
     */
    @GetMapping("/health")
    public Map<String, Object> health() {
        Map<String, Object> resultMap = new HashMap<>(2);

        long startTime = applicationRunnerTime.getRunTime();
        long lastHeartTime = heartBeatResponseHandler.getLastHeartBeatTime();
        // Unhealthy only after a 180000 ms startup grace period and when the last heartbeat is
        // over 60000 ms old. Example: started 200 s ago with the last heartbeat 70 s ago gives
        // false; started 100 s ago always gives true. A last heartbeat of 0, meaning none
        // recorded, counts as too old and is reported as "0". All values are compared as epoch
        // milliseconds.
        long nowTime = System.currentTimeMillis();

        // Unhealthy when started long enough ago and the last heartbeat is too old
        if ((nowTime - startTime > startTimeLimit) &&
            ((nowTime - lastHeartTime > heartBeatTimeLimit))) {
            // Add health false to the resultMap
            resultMap.put("health", false);
            // Create a new LocalDateTime object from the startTime
            LocalDateTime startDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startTime),
                ZoneId.systemDefault());
            // Check if the lastHeartTime is not equal to 0
            String lastHeartDateTime = (lastHeartTime != 0) ? LocalDateTime.ofInstant(Instant.ofEpochMilli(lastHeartTime),
                ZoneId.systemDefault()).format(formatter) : "0";
            // Add reason to the resultMap
            resultMap.put("reason", "lastHeartBeatTime over 1 min. "
                + "startTime is " + startDateTime.format(formatter)
                + ". "
                + "heartTime is " + lastHeartDateTime);
            // Return the resultMap
            return resultMap;
        }

        // Add health true to the resultMap
        resultMap.put("health", true);

        return resultMap;
    }

    /**
     * Return the log level of the client.
     *
     * @return The log level of the client.
     */
    @GetMapping("/queryLogLevel")
    public String queryLogLevel() {
        return queryLogLevelResponseHandler.getLogLevel();
    }
}
