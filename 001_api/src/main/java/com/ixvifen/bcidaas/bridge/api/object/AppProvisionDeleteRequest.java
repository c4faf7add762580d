/*
 * Plain data object holding enterprise, app and connector ids, an object type, a remote id and
 * attribute values.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AppProvisionDeleteRequest {
    private String entId;
    private String appId;
    private String connectorKey;
    private String objectType;
    private String remoteId;
    /**
     * Values are untyped Objects keyed by String, and the builder leaves this null unless it is
     * set.
     */
    private Map<String, Object> attributeValueMap;

}
