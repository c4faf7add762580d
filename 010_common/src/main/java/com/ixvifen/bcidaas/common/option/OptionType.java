/*
 * Names the option categories that OptionUtils loads, one bundled JSON list each.
 */
package com.ixvifen.bcidaas.common.option;

public enum OptionType {
    AREA,
    GENDER,
    IDENTITY_TYPE,
    EMPLOYEE_RELATION,
    DISABLED_MODE,
    ;
}
