/*
 * Serializable Lombok bean carrying the pool's size limits, wait time and idle-eviction time, all
 * zero until set.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;

import lombok.Data;

/**
 * Connector pool settings of a resource configuration.
 */
@Data
public class ResourceConfigurationPool implements Serializable {

    private int maxObjects;

    private int maxIdle;

    private long maxWait;

    private long minEvictableIdleTimeMillis;

    private int minIdle;
}
