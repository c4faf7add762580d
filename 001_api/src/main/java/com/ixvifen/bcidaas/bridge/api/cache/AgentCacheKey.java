package com.ixvifen.bcidaas.bridge.api.cache;

public class AgentCacheKey {

    private static final String AGENT_PREFIX = "Agent:";
    public static final String CONSTANT_IP = "ip";
    public static final String CONSTANT_CLIENT_RANDOM_NUM = "clientRandomNum";
    public static final String VERSION = "version";
    /**
     * 获取 Agent 在 Redis 中的唯一标识
     *
     * @param enterpriseId 企业ID
     * @param agentId      agentId
     * @return key
     */
    public static String getAgentRedisKey(String enterpriseId, String agentId) {
        // Key format is Agent:<enterpriseId>:<agentId>, e.g. Agent:e1:a9. Neither id may contain
        // ':', because the getters below split on it.
        return AGENT_PREFIX + enterpriseId + ":" + agentId;
    }

    /**
     * 从 Redis Key 中获取 Enterprise id
     *
     * @param key 要转换的 Key
     * @return Enterprise id
     */
    public static String getEnterpriseIdFromRedisKey(String key) {
        if (!key.startsWith(AGENT_PREFIX)) {
            return null;
        }
        // A key such as "Agent:" with no later parts throws ArrayIndexOutOfBoundsException here
        // instead of returning null.
        return key.split(":")[1];
    }

    /**
     * 从 Redis Key 中获取 AgentId id
     *
     * @param key 要转换的 Key
     * @return AgentId id
     */
    public static String getAgentIdFromRedisKey(String key) {
        if (!key.startsWith(AGENT_PREFIX)) {
            return null;
        }
        return key.split(":")[2];
    }
}
