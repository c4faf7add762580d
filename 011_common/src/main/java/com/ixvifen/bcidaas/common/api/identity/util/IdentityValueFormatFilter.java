/*
 * Two formatting hooks: formatBefore may replace a raw value given its target type, and
 * formatAfter may rewrite the produced string.
 */
package com.ixvifen.bcidaas.common.api.identity.util;

import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityValueType;

public interface IdentityValueFormatFilter {

    Object formatBefore(Object originValue, IdentityValueType targetType);

    String formatAfter(String outputValue, IdentityValueType valueType);

}
