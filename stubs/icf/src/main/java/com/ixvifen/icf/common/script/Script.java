// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common.script;

import java.io.Serializable;

/**
 * A script text with its language.
 */
public final class Script implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String scriptLanguage;
    private final String scriptText;

    public Script(String scriptLanguage, String scriptText) {
        this.scriptLanguage = scriptLanguage;
        this.scriptText = scriptText;
    }

    public String getScriptLanguage() {
        return scriptLanguage;
    }

    public String getScriptText() {
        return scriptText;
    }
}
