// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

public interface ValidateApiOp extends APIOperation {

    void validate();
}
