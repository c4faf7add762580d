/*
 * Converts search results and sync tokens between framework objects and model objects. A sync
 * token crosses as JSON text plus a value type taken from IcfResourceAttributeUtil. toSyncToken
 * reverses fromSyncToken by parsing that JSON into the class mapped from the stored type.
 * checkSyncTokenValue runs the same type mapping on a raw token value without building anything.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.common.objects.SyncToken;

public class IcfResourceResultUtil {

    /**
     * Copies the paged-results cookie, the remaining count and the all-returned flag unchanged,
     * and rejects a null result.
     */
    public static ResourceObjectResultSearch fromSearchResult(SearchResult searchResult) {
        if (searchResult == null) {
            throw new IllegalArgumentException("'searchResult' must be not null.");
        }
        String pagedResultsCookie = searchResult.getPagedResultsCookie();
        int remainingPagedResults = searchResult.getRemainingPagedResults();
        boolean allResultsReturned = searchResult.isAllResultsReturned();

        return new ResourceObjectResultSearch(pagedResultsCookie, remainingPagedResults, allResultsReturned);
    }

    /**
     * The class lookup is the whole check: its result is discarded, so the outcome for an
     * unsupported value class is whatever IcfResourceAttributeUtil.fromClass does with it.
     */
    public static void checkSyncTokenValue(Object token) {
        if (token == null) {
            throw new IllegalArgumentException("'token' must be not null.");
        }

        IcfResourceAttributeUtil.fromClass(token.getClass());
    }

    public static ResourceObjectResultSyncToken fromSyncToken(SyncToken syncToken) {
        if (syncToken == null || syncToken.getValue() == null) {
            throw new IllegalArgumentException("'syncToken' must be not empty.");
        }

        Object value = syncToken.getValue();

        // The stored type tells toSyncToken which class to parse the JSON into; a Long value of
        // 42, for example, is kept as its mapped type with the text 42.
        EnumResourceValueType type = IcfResourceAttributeUtil.fromClass(value.getClass());

        return new ResourceObjectResultSyncToken(type, JSONObject.toJSONString(value));
    }

    public static SyncToken toSyncToken(ResourceObjectResultSyncToken resultSyncToken) {
        if (resultSyncToken == null || resultSyncToken.getValue() == null) {
            throw new IllegalArgumentException("'ResourceObjectResultSyncToken' must be not empty.");
        }

        // Feature.OrderedField tells fastjson to keep field order when parsed JSON objects are
        // built.
        Object value = JSONObject.parseObject(resultSyncToken.getValue(),
                IcfResourceAttributeUtil.toClass(resultSyncToken.getType()),
                Feature.OrderedField);

        return new SyncToken(value);
    }

}
