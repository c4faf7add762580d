/*
 * Holds one object returned from a resource: its object name, uid and name, plus attribute values
 * in a map kept in insertion order. The map is owned by the instance; the getter returns it live
 * and the setter replaces its entries.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceObjectResult implements Serializable {

    private String objectName;
    private String uid;
    private String name;
    private final Map<String, ResourceAttributeValue> attributeValueMap = new LinkedHashMap<>();

    protected ResourceObjectResult() {
    }

    public ResourceObjectResult(String objectName, String uid, String name) {
        setObjectName(objectName);
        setUid(uid);
        setName(name);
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

    /**
     * Clears first and then copies, so null leaves the map empty, and passing the map from
     * getAttributeValueMap() also leaves it empty because it is cleared before being read.
     */
    public void setAttributeValueMap(Map<String, ResourceAttributeValue> attributeValueMap) {
        this.attributeValueMap.clear();
        if (attributeValueMap != null) {
            this.attributeValueMap.putAll(attributeValueMap);
        }
    }


    @Override
    public String toString() {
        return "ResourceObjectResult(objectName=" + this.getObjectName() + ", uid=" + this.getUid() + ", name=" + this.getName() + ", attributeValueMap=" + this.getAttributeValueMap() + ")";
    }
}
