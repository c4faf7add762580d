// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

import com.ixvifen.icf.framework.common.objects.Schema;

public interface SchemaApiOp extends APIOperation {

    Schema schema();
}
