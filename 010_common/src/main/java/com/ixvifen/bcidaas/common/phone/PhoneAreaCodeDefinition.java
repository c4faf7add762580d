/*
 * One entry from the area-code JSON: country, area code, optional suffixes, mobile regex and
 * per-locale display names.
 */
package com.ixvifen.bcidaas.common.phone;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class PhoneAreaCodeDefinition {
    private String countryCode;
    private String areaCode;
    private List<String> areaCodeSuffixes;
    private String mobileRegex;
    private Map<String, String> displayMapping;
}
