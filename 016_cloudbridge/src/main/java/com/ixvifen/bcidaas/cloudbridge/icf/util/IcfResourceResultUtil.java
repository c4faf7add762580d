package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSyncToken;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

/**
 * Util is used to convert Icf search results and sync tokens to data in the format between this resource and Icf
 */
public class IcfResourceResultUtil {

    /**
     * transform ICF SearchResult  to ResourceObjectResultSearch
     *
     * @param searchResult
     * @return ResourceObjectResultSearch
     */
    public static ResourceObjectResultSearch fromSearchResult(SearchResult searchResult) {
        if (searchResult == null) {
            throw new IllegalArgumentException(
                    "'searchResult' must be not null.");
        }
        String pagedResultsCookie = searchResult.getPagedResultsCookie();
        // The paging cookie and remaining count are passed through unchanged, with no
        // interpretation here.
        int remainingPagedResults = searchResult.getRemainingPagedResults();
        boolean allResultsReturned = searchResult.isAllResultsReturned();
        return new ResourceObjectResultSearch(pagedResultsCookie, remainingPagedResults, allResultsReturned);
    }

    /**
     * check token type
     *
     * @param token
     */
    public static void checkSyncTokenValue(Object token) {
        if (token == null) {
            throw new IllegalArgumentException(
                    "'token' must be not null.");
        }
        //only verify token type
        IcfResourceAttributeUtil.fromClass(token.getClass());
    }

    /**
     * transform ICF SyncToken  to ResourceObjectResultSyncToken
     *
     * @param syncToken
     * @return ResourceObjectResultSyncToken
     */
    public static ResourceObjectResultSyncToken fromSyncToken(SyncToken syncToken) {
        //token and its value can't be null
        if (syncToken != null && syncToken.getValue() != null) {
            Object value = syncToken.getValue();
            EnumResourceValueType type = IcfResourceAttributeUtil.fromClass(value.getClass());
            // The value is stored as a JSON string together with its mapped type, so toSyncToken
            // can parse it back into the same class.
            return new ResourceObjectResultSyncToken(type, JSONObject.toJSONString(value));
        }
        // A null token and a token whose value is null are both rejected with the same exception.
        throw new IllegalArgumentException(
                "'syncToken' must be not empty.");
    }

    /**
     * transform ResourceObjectResultSyncToken  to ICF SyncToken
     *
     * @param resourceObjectResultSyncToken
     * @return SyncToken
     */
    public static SyncToken toSyncToken(ResourceObjectResultSyncToken resourceObjectResultSyncToken) {
        //token and its value can't be null
        if (resourceObjectResultSyncToken != null && resourceObjectResultSyncToken.getValue() != null) {
            // The JSON is parsed into the class mapped from the stored type. OrderedField keeps
            // the key order of JSON objects during parsing.
            Object value = JSONObject.parseObject(resourceObjectResultSyncToken.getValue(), IcfResourceAttributeUtil.toClass(resourceObjectResultSyncToken.getType()),
                    Feature.OrderedField);
            return new SyncToken(value);
        }
        throw new IllegalArgumentException(
                "'ResourceObjectResultSyncToken' must be not empty.");
    }


}
