package com.ixvifen.bcidaas.bridge.api.object;

import com.ixvifen.bcidaas.bridge.api.enums.ConnectorType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>The server check the idSource connect is healthy</p>
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IdSourceTestRequest {

    /** entId */
    private String entId;

    /** appId */
    private String appId;

    /** ConnectorKey */
    private String connectorKey;

    /** ConnectorType */
    private ConnectorType connectorType;

}
