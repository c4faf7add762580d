/*
 * Holds a parsed international number: country, area code, suffix, local part and mobile regex.
 */
package com.ixvifen.bcidaas.common.phone;

import lombok.Data;

@Data
public class PhoneAreaInfo {

    private String countryCode;

    private String areaCode;

    /**
     * Defaults to empty so that formatting and matching work for areas without suffixes.
     */
    private String suffix = "";

    private String phone;

    private String regex;

    public String getInternationalPhone() {
        return PhoneUtils.PREFIX.concat(areaCode).concat(PhoneUtils.SUFFIX).concat(suffix).concat(phone);
    }

}
