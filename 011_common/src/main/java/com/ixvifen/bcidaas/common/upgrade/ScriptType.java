/*
 * Lists three script kinds: JAVA, SQL and BASELINE.
 */
package com.ixvifen.bcidaas.common.upgrade;

public enum ScriptType {
    JAVA,
    SQL,
    BASELINE
}
