// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

public interface ResolveUsernameApiOp extends APIOperation {

    Uid resolveUsername(ObjectClass objectClass, String username, OperationOptions options);
}
