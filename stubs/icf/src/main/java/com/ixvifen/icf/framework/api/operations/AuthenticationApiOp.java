// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

public interface AuthenticationApiOp extends APIOperation {

    Uid authenticate(ObjectClass objectClass, String username, GuardedString password, OperationOptions options);
}
