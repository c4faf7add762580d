// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

public enum SyncDeltaType {
    CREATE_OR_UPDATE,
    CREATE,
    UPDATE,
    DELETE
}
