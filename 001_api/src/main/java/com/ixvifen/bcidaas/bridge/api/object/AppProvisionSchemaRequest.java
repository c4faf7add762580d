/*
 * Plain data object naming an enterprise, app and connector by id, with Lombok-generated builder,
 * accessors and constructors.
 */
package com.ixvifen.bcidaas.bridge.api.object;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AppProvisionSchemaRequest {

    private String entId;
    private String appId;
    private String connectorKey;


}
