/*
 * Shared message endpoint names, so producers and consumers reference one string each; interface
 * fields are implicitly public static final.
 */
package com.ixvifen.bcidaas.common.api.message;

public interface MessageEndPointConstant {
	String MOBILE_INTERNATIONAL_OUTPUT_END_POINT = "userMobileInternationalMessage-out-0";
	String ENT_STORE_MESSAGE_INPUT_END_POINT = "ent_store_message_input";
	String ENT_STORE_MESSAGE_OUTPUT_END_POINT = "ent_store_message_output";
	String USER_ATTRIBUTE_MESSAGE_END_POINT = "userAttributeCalculateRuleMessage-out-0";
}
