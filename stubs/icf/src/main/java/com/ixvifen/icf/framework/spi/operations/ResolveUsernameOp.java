// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi.operations;

import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

public interface ResolveUsernameOp extends SPIOperation {

    Uid resolveUsername(ObjectClass objectClass, String username, OperationOptions options);
}
