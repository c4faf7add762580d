package com.ixvifen.bcidaas.common.util;

import com.alibaba.fastjson.JSON;

public class JsonObjectUtil {

    /**
     *      字符串JSON文本校验方法, 主要是 控制属性类型，不正确的类型转化。
     * @param data
     * @param type
     * @return
     */
    public static String validateJsonString(String data, Class<?> type) {
        // Round-trips through type: a bean drops properties it lacks and coerces values.
        // Unparsable text or a type mismatch throws from parseObject.
        Object object = JSON.parseObject(data, type);
        return JSON.toJSONString(object);
    }

    /**
     *      对象转JSON文本
     * @param object
     * @return
     */
    public static String validateJsonObject(Object object) {

        return JSON.toJSONString(object);
    }
}
