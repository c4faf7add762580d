/*
 * Plain Lombok data carrier for an enterprise store operation message; the all-args constructor
 * takes the six fields in declaration order.
 */
package com.ixvifen.bcidaas.common.api.message;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EntStoreOperationMessage {
	private String enterpriseId;
	private String enterName;
	private String sceneMode;
	private String dbsId;
	private String zone;
	private Map<String,Object> params;

}
