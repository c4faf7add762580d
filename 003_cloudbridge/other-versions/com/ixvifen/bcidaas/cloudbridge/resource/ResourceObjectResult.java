/*
 * Holds one object returned by a connector search: its object name, uid, display name, optional
 * manager id and an ordered map of attribute values. The reconciliation handlers read
 * getObjectName to choose the reply type, and they serialize the whole object to JSON as the reply
 * body.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.ToString;

@ToString
public class ResourceObjectResult implements Serializable {
    private String objectName;
    private String uid;
    private String name;
    private String managerId;
    /**
     * Final and created by every constructor, so getAttributeValueMap never returns null. The map
     * keeps insertion order, and callers may change it directly.
     */
    private final Map<String, ResourceAttributeValue> attributeValueMap;

    /**
     * Leaves all four strings null; only the map is created.
     */
    protected ResourceObjectResult() {
        this.attributeValueMap = new LinkedHashMap<>();
    }

    public ResourceObjectResult(String objectName, String uid, String name) {
        this.attributeValueMap = new LinkedHashMap<>();
        setObjectName(objectName);
        setUid(uid);
        setName(name);
    }
    public ResourceObjectResult(String objectName, String uid, String name,String managerId) {
        this.attributeValueMap = new LinkedHashMap<>();
        setObjectName(objectName);
        setUid(uid);
        setName(name);
        setManagerId(managerId);
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, ResourceAttributeValue> getAttributeValueMap() {
        return attributeValueMap;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    /**
     * Copies the entries into the existing map instead of replacing it. A null argument leaves the
     * map empty. Passing the map's own reference also leaves it empty, because clear runs before
     * putAll.
     */
    public void setAttributeValueMap(Map<String, ResourceAttributeValue> attributeValueMap) {
        this.attributeValueMap.clear();
        if (attributeValueMap != null) {
            this.attributeValueMap.putAll(attributeValueMap);
        }
    }
}
