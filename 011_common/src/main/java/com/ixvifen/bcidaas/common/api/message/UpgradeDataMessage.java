/*
 * Lombok data carrier for an upgrade request; retry defaults to false.
 */
package com.ixvifen.bcidaas.common.api.message;

import java.util.Map;

import lombok.Data;

@Data
public class UpgradeDataMessage {
	private String entId;
	private String sceneMode;
	private boolean retry;
	private Map<String, Object> param;
}
