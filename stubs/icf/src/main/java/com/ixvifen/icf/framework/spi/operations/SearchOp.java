// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi.operations;

import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.filter.FilterTranslator;

/**
 * Search: the framework translates the filter with the connector's translator, then runs each native query (or one
 * null query) through {@link #executeQuery}.
 */
public interface SearchOp<T> extends SPIOperation {

    FilterTranslator<T> createFilterTranslator(ObjectClass objectClass, OperationOptions options);

    void executeQuery(ObjectClass objectClass, T query, ResultsHandler handler, OperationOptions options);
}
