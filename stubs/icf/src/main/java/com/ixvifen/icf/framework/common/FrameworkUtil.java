// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common;

import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.api.operations.AuthenticationApiOp;
import com.ixvifen.icf.framework.api.operations.CreateApiOp;
import com.ixvifen.icf.framework.api.operations.DeleteApiOp;
import com.ixvifen.icf.framework.api.operations.GetApiOp;
import com.ixvifen.icf.framework.api.operations.ResolveUsernameApiOp;
import com.ixvifen.icf.framework.api.operations.SchemaApiOp;
import com.ixvifen.icf.framework.api.operations.SearchApiOp;
import com.ixvifen.icf.framework.api.operations.SyncApiOp;
import com.ixvifen.icf.framework.api.operations.TestApiOp;
import com.ixvifen.icf.framework.api.operations.UpdateApiOp;
import com.ixvifen.icf.framework.api.operations.ValidateApiOp;
import com.ixvifen.icf.framework.spi.Connector;
import com.ixvifen.icf.framework.spi.operations.AuthenticateOp;
import com.ixvifen.icf.framework.spi.operations.CreateOp;
import com.ixvifen.icf.framework.spi.operations.DeleteOp;
import com.ixvifen.icf.framework.spi.operations.ResolveUsernameOp;
import com.ixvifen.icf.framework.spi.operations.SPIOperation;
import com.ixvifen.icf.framework.spi.operations.SchemaOp;
import com.ixvifen.icf.framework.spi.operations.SearchOp;
import com.ixvifen.icf.framework.spi.operations.SyncOp;
import com.ixvifen.icf.framework.spi.operations.TestOp;
import com.ixvifen.icf.framework.spi.operations.UpdateOp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps the SPI operations a connector implements to the API operations the facade offers.
 */
public final class FrameworkUtil {

    /**
     * Script-on-resource has no entry here, so no connector is ever mapped to it, unlike the real
     * framework's mapping, which includes it.
     */
    private static final Map<Class<? extends SPIOperation>, Set<Class<? extends APIOperation>>> SPI_TO_API = new LinkedHashMap<>();

    static {
        SPI_TO_API.put(TestOp.class, Set.of(TestApiOp.class));
        SPI_TO_API.put(SchemaOp.class, Set.of(SchemaApiOp.class));
        SPI_TO_API.put(SearchOp.class, Set.of(SearchApiOp.class, GetApiOp.class));
        SPI_TO_API.put(CreateOp.class, Set.of(CreateApiOp.class));
        SPI_TO_API.put(UpdateOp.class, Set.of(UpdateApiOp.class));
        SPI_TO_API.put(DeleteOp.class, Set.of(DeleteApiOp.class));
        SPI_TO_API.put(AuthenticateOp.class, Set.of(AuthenticationApiOp.class));
        SPI_TO_API.put(ResolveUsernameOp.class, Set.of(ResolveUsernameApiOp.class));
        SPI_TO_API.put(SyncOp.class, Set.of(SyncApiOp.class));
    }

    private FrameworkUtil() {
    }

    /**
     * The API operations of the given SPI operation interface (an interface extending one of the known ones counts
     * as that one).
     */
    public static Set<Class<? extends APIOperation>> apiOperations(Class<? extends SPIOperation> spi) {
        Set<Class<? extends APIOperation>> result = new LinkedHashSet<>();
        for (Map.Entry<Class<? extends SPIOperation>, Set<Class<? extends APIOperation>>> e : SPI_TO_API.entrySet()) {
            if (e.getKey().isAssignableFrom(spi)) {
                result.addAll(e.getValue());
            }
        }
        return result;
    }

    /**
     * The API operations a connector class supports: those of the SPI interfaces it implements, plus validate.
     */
    public static Set<Class<? extends APIOperation>> getDefaultSupportedOperations(Class<? extends Connector> connector) {
        Set<Class<? extends APIOperation>> result = new LinkedHashSet<>();
        for (Map.Entry<Class<? extends SPIOperation>, Set<Class<? extends APIOperation>>> e : SPI_TO_API.entrySet()) {
            if (e.getKey().isAssignableFrom(connector)) {
                result.addAll(e.getValue());
            }
        }
        // Only validate is added for every connector; the real framework also adds
        // script-on-connector to every connector's supported operations.
        result.add(ValidateApiOp.class);
        return Collections.unmodifiableSet(result);
    }
}
