// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi.operations;

public interface TestOp extends SPIOperation {

    void test();
}
