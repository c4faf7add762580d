// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi.operations;

import com.ixvifen.icf.framework.common.objects.Schema;

public interface SchemaOp extends SPIOperation {

    Schema schema();
}
