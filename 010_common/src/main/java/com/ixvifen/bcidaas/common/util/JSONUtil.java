/*
 * Parses JSON array text into a list of the given class through fastjson's JSON.parseArray.
 */
package com.ixvifen.bcidaas.common.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON array → typed list.
 */
public final class JSONUtil {

    private JSONUtil() {
    }

    public static <T> List<T> json2list(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
