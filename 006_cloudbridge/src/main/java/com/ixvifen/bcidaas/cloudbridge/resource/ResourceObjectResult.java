package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.ToString;

/**
 * 资源对象结果类
 */
@ToString
public class ResourceObjectResult implements Serializable {

    /** 对象名称 */
    private String objectName;

    /** 对象唯一标识 */
    private String uid;

    /** 名称 */
    private String name;

    /** 属性值映射 */
    private final Map<String, ResourceAttributeValue> attributeValueMap = new LinkedHashMap<>();

    /** 默认构造函数 */
    protected ResourceObjectResult() { }

    /**
     * 带属性的构造函数
     *
     * @param objectName 对象名称
     * @param uid 对象唯一标识
     * @param name 名称
     */
    public ResourceObjectResult(String objectName, String uid, String name) {

        // Values are stored as given, and nulls are accepted for all three.
        this.setObjectName(objectName);
        this.setUid(uid);
        this.setName(name);
    }

    /**
     * 获取对象名称
     *
     * @return 对象名称
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * 设置对象名称
     *
     * @param objectName 对象名称
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * 获取对象唯一标识
     *
     * @return 对象唯一标识
     */
    public String getUid() {
        return uid;
    }

    /**
     * 设置对象唯一标识
     *
     * @param uid 对象唯一标识
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取属性值映射
     *
     * @return 属性值映射
     */
    public Map<String, ResourceAttributeValue> getAttributeValueMap() {
        // This returns the live map, so callers can add or remove attributes without going through
        // the setter.
        return attributeValueMap;
    }

    /**
     * 设置属性值映射
     *
     * @param attributeValueMap 属性值映射
     */
    public void setAttributeValueMap(Map<String, ResourceAttributeValue> attributeValueMap) {

        // The map is cleared first, so passing null leaves it empty. Mappings are copied in the
        // argument's order, but the ResourceAttributeValue objects are shared with the caller.
        this.attributeValueMap.clear();

        if (attributeValueMap != null) {
            this.attributeValueMap.putAll(attributeValueMap);
        }
    }
}
