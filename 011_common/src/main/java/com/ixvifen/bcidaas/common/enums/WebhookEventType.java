/*
 * Groups webhook events into test, user and authentication categories.
 */
package com.ixvifen.bcidaas.common.enums;

public enum WebhookEventType {
  TEST,
  USER,
  AUTHENTICATION;
}
