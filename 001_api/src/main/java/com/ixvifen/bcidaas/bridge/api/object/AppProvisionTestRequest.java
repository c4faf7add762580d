/*
 * Data object carrying enterprise, app and connector ids, built through the Lombok builder or
 * either constructor.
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
public class AppProvisionTestRequest {

    private String entId;
    private String appId;
    private String connectorKey;


}
