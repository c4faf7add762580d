// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common.script;

import java.io.Serializable;

/**
 * A script (script language and text); used here as an option value type only.
 */
public final class Script implements Serializable {
}
