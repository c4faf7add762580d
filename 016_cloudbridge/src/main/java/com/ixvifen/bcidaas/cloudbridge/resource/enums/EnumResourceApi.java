package com.ixvifen.bcidaas.cloudbridge.resource.enums;

/**
 * EnumResourceApi
 *
 */
public enum EnumResourceApi {
    /**
     * 授权码
     */
    VALIDATE,
    /**
     * 测试
     */
    TEST,
    /**
     * 授权
     */
    AUTHENTICATION,
    /**
     * Schema
     */
    SCHEMA,
    /**
     * 获取
     */
    GET,
    /**
     * 新建
     */
    CREATE,
    /**
     * 更新
     */
    UPDATE,
    /**
     * 删除
     */
    DELETE,
    /**
     * 查询对象列表
     */
    SEARCH,
    /**
     * 同步
     */
    SYNC,
    /**
     * 账号解析
     */
    RESOLVE_USERNAME
}
