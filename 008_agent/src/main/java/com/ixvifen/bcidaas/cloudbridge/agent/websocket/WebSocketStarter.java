/*
 * Starts the reconnect daemon once the Spring application has finished starting, by running it as
 * an ApplicationRunner. From then on that daemon's ten-second check handles connecting whenever
 * the connected flag is false.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket;

import com.ixvifen.bcidaas.cloudbridge.agent.task.DaemonAgentTask;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class WebSocketStarter implements ApplicationRunner {

    @Autowired
    DaemonAgentTask daemonAgentTask;

    @Override
    public void run(ApplicationArguments args) {
        // Safe to reach more than once, since execute keeps only the first schedule.
        daemonAgentTask.execute();
    }

}
