/*
 * Carries an enterprise ID and a country calling code as a Lombok bean with accessors, equality
 * and both constructors.
 */
package com.ixvifen.bcidaas.common.api.message;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MobileInternationalMessage {

    /**
     * 企业ID
     */
    private String enterpriseId;

    /**
     * 国家区号
     */
    private String countryCode;

}
