// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.Set;

public interface DeleteApiOp extends APIOperation {

    void delete(ObjectClass objectClass, Uid uid, Set<Attribute> attributes, OperationOptions options);
}
