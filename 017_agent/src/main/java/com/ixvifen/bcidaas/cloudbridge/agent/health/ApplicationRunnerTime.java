/*
 * Records the wall-clock time in milliseconds at which Spring Boot calls its application runners,
 * once the context has started; getRunTime returns 0 before then.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.health;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class ApplicationRunnerTime implements ApplicationRunner {

    private long runTime;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        runTime = System.currentTimeMillis();
    }

    public long getRunTime() {
        return this.runTime;
    }
}
