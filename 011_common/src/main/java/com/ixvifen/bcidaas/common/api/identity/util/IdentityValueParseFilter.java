/*
 * Two parsing hooks: parseBefore may rewrite the input string before parsing, and parseAfter may
 * replace the parsed object given its target type.
 */
package com.ixvifen.bcidaas.common.api.identity.util;

import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityValueType;

public interface IdentityValueParseFilter {

    String parseBefore(String inputValue, IdentityValueType type);

    Object parseAfter(Object parsedValue, IdentityValueType targetType);

}
