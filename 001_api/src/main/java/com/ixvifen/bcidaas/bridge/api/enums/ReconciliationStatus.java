/*
 * Names the stages of a reconciliation run plus an ERROR state, each holding a type code equal to
 * its constant name and a description.
 */
package com.ixvifen.bcidaas.bridge.api.enums;

public enum ReconciliationStatus {

    START("START", "回收开始"),
    RECONCILIATION("RECONCILIATION", "回收进行中"),
    STATS("STATS", "回收结果统计"),
    ERROR("ERROR", "回收异常"),
    END("END", "回收结束");


    private String type;

    private String typeDesc;

    ReconciliationStatus(String type, String typeDesc) {
        this.type = type;
        this.typeDesc = typeDesc;
    }
}
