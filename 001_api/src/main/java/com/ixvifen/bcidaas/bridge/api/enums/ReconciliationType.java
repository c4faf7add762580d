/*
 * Names what a reconciliation covers, organisations (ORG) or accounts (ACC), each with a code and
 * a description.
 */
package com.ixvifen.bcidaas.bridge.api.enums;

public enum ReconciliationType {

    ORG("ORG", "机构类型"),
    ACC("ACC", "账号类型");

    private String type;

    private String typeDesc;

    ReconciliationType(String type, String typeDesc) {
        this.type = type;
        this.typeDesc = typeDesc;
    }
}
