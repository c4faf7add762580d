/*
 * Defines the webhook events, each with a fixed WebhookEventType category. TEST is in TEST, login
 * and register are in AUTHENTICATION, and the other twelve user events are in USER. getType
 * returns the category.
 */
package com.ixvifen.bcidaas.common.enums;

public enum WebhookEvent {
    /**
     * 测试类
     */
    TEST(WebhookEventType.TEST),
    /**
     * 用户登录
     */
    USER_LOGIN(WebhookEventType.AUTHENTICATION),
    /**
     * 用户注册
     */
    USER_REGISTER(WebhookEventType.AUTHENTICATION),

    /**
     * 用户更新密码
     */
    USER_UPDATE_PWD(WebhookEventType.USER),
    /**
     * 用户更新手机号
     */
    USER_UPDATE_MOBILE(WebhookEventType.USER),
    /**
     * 用户更新邮箱
     */
    USER_UPDATE_EMAIL(WebhookEventType.USER),

    /**
     * 用户更新
     */
    USER_UPDATE(WebhookEventType.USER),
    /**
     * 用户更新所属组织
     */
    USER_UPDATE_ORG(WebhookEventType.USER),

    /**
     * 用户社交帐号绑定
     */
    USER_SOCIAL_BIND(WebhookEventType.USER),
    /**
     * 用户社交帐号解绑
     */
    USER_SOCIAL_UNBIND(WebhookEventType.USER),

    /**
     * 用户禁用
     */
    USER_DISABLE(WebhookEventType.USER),
    /**
     * 用户启用
     */
    USER_ENABLE(WebhookEventType.USER),
    /**
     * 用户删除
     */
    USER_DELETE(WebhookEventType.USER),
    /**
     * 用户创建
     */
    USER_CREATE(WebhookEventType.USER),

    /**
     * 用户签署协议
     */
    USER_SIGN_AGREEMENT(WebhookEventType.USER);

    WebhookEvent(WebhookEventType type) {
        this.type = type;
    }

    /**
     * Set only by the constructor and never changed afterwards, since no code shown assigns it
     * again.
     */
    private WebhookEventType type;

    public WebhookEventType getType() {
        return type;
    }
}
