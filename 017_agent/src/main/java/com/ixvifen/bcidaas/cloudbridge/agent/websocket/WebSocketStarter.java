/*
 * Connects application start-up to the agent's connection logic. Spring Boot invokes run once as
 * an ApplicationRunner, the arguments are ignored, and all work is delegated to DaemonAgentTask.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.websocket;

import com.ixvifen.bcidaas.cloudbridge.agent.task.DaemonAgentTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * Runs once the Spring Boot context has started, and hands connection start-up to daemonAgentTask.
 */
@Component
public class WebSocketStarter implements ApplicationRunner {
	private static final Logger log = LoggerFactory.getLogger(WebSocketStarter.class);
	@Autowired
	DaemonAgentTask daemonAgentTask;

	@Override
	public void run(ApplicationArguments args) {
		// Anything execute throws propagates out of run, and Spring Boot then treats application
		// start-up as failed.
		daemonAgentTask.execute();
	}
}
