// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.io.Serializable;

/**
 * A Uid together with its object class; used here as an option value type only.
 */
public final class QualifiedUid implements Serializable {
}
