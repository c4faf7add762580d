/*
 * Lists webhook events, each tagged with a WebhookEventType category when the constant is built;
 * getType returns that category, for example USER for USER_UPDATE_PWD and AUTHENTICATION for
 * USER_LOGIN.
 */
package com.ixvifen.bcidaas.common.enums;

public enum WebhookEvent {

  // webhook测试
  TEST(WebhookEventType.TEST),

  // 用户信息相关事件
  USER_REGISTER(WebhookEventType.USER),
  USER_DELETE(WebhookEventType.USER),
  USER_UPDATE(WebhookEventType.USER),
  USER_UPDATE_MOBILE(WebhookEventType.USER),
  USER_UPDATE_PWD(WebhookEventType.USER),
  USER_UPDATE_PAYMENTS(WebhookEventType.USER),
  USER_BIND_SOCIAL(WebhookEventType.USER),
  USER_UNBIND_SOCIAL(WebhookEventType.USER),
  USER_AGREEMENT(WebhookEventType.USER),
  // 认证相关事件
  USER_LOGIN(WebhookEventType.AUTHENTICATION);
  
  /**
   * Set once by the constructor and not reassigned after that.
   */
  private WebhookEventType type;

  private WebhookEvent(WebhookEventType type) {
    this.type = type;
  }

  public WebhookEventType getType() {
    return this.type;
  }
}
