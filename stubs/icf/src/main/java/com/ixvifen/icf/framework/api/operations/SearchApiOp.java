// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.common.objects.filter.Filter;

public interface SearchApiOp extends APIOperation {

    /**
     * Runs the search; returns the connector's closing SearchResult, or null if it reported none.
     */
    SearchResult search(ObjectClass objectClass, Filter filter, ResultsHandler handler, OperationOptions options);
}
