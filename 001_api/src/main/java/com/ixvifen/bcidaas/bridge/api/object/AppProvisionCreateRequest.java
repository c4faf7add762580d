/*
 * Mutable request naming an entity, app, connector and object type, with a map of attribute
 * values; no-arg and all-arg constructors sit beside the builder.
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
public class AppProvisionCreateRequest {
    private String entId;
    private String appId;
    private String connectorKey;
    private String objectType;
    private Map<String, Object> attributeValueMap;
}
