// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.ConnectorObjectBuilder;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.Schema;
import com.ixvifen.icf.framework.common.objects.SearchResult;
import com.ixvifen.icf.framework.common.objects.SyncDelta;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;
import com.ixvifen.icf.framework.common.objects.filter.EqualsFilter;
import com.ixvifen.icf.framework.common.objects.filter.Filter;
import com.ixvifen.icf.framework.common.objects.filter.FilterTranslator;
import com.ixvifen.icf.framework.spi.Configuration;
import com.ixvifen.icf.framework.spi.Connector;
import com.ixvifen.icf.framework.spi.SearchResultsHandler;
import com.ixvifen.icf.framework.spi.SyncTokenResultsHandler;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Facade without pooling: every operation creates a configuration bean with the configured values, validates it,
 * creates and initialises the connector, runs the SPI operation and disposes the connector. Exceptions of the
 * connector pass unchanged (an exception of dispose after a failed operation is added as suppressed).
 */
final class LocalConnectorFacade implements ConnectorFacade {

    private final LocalConnectorInfo info;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final ResultsHandlerConfiguration resultsHandlerConfiguration;

    LocalConnectorFacade(LocalAPIConfiguration configuration) {
        this.info = configuration.getConnectorInfo();
        ConfigurationProperties properties = configuration.getConfigurationProperties();
        for (String name : properties.getPropertyNames()) {
            values.put(name, properties.getProperty(name).getValue());
        }
        ResultsHandlerConfiguration source = configuration.getResultsHandlerConfiguration();
        this.resultsHandlerConfiguration = new ResultsHandlerConfiguration();
        resultsHandlerConfiguration.setEnableFilteredResultsHandler(source.isEnableFilteredResultsHandler());
        resultsHandlerConfiguration.setEnableAttributesToGetSearchResultsHandler(source.isEnableAttributesToGetSearchResultsHandler());
        resultsHandlerConfiguration.setEnableCaseInsensitiveFilter(source.isEnableCaseInsensitiveFilter());
        resultsHandlerConfiguration.setFilteredResultsHandlerInValidationMode(source.isFilteredResultsHandlerInValidationMode());
    }

    private Configuration newConfiguration() {
        Configuration configuration = info.newConfiguration();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                info.setProperty(configuration, entry.getKey(), entry.getValue());
            }
        }
        return configuration;
    }

    /**
     * A new connector is initialised and disposed for every call, even when pooling is supported.
     * In the real framework, a poolable connector is instead taken from and returned to a pool.
     */
    private <S extends SPIOperation, R> R run(Class<S> operation, Function<S, R> call) {
        if (!operation.isAssignableFrom(info.getConnectorClass())) {
            throw new UnsupportedOperationException("Operation " + operation.getSimpleName()
                    + " is not supported by " + info.getConnectorClass().getName());
        }
        Configuration configuration = newConfiguration();
        configuration.validate();
        Connector connector = info.newConnector();
        connector.init(configuration);
        Throwable failure = null;
        try {
            return call.apply(operation.cast(connector));
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        } finally {
            try {
                connector.dispose();
            } catch (RuntimeException e) {
                if (failure == null) {
                    throw e;
                }
                failure.addSuppressed(e);
            }
        }
    }

    @Override
    public void validate() {
        newConfiguration().validate();
    }

    @Override
    public void test() {
        run(TestOp.class, op -> {
            op.test();
            return null;
        });
    }

    @Override
    public Schema schema() {
        return run(SchemaOp.class, SchemaOp::schema);
    }

    @Override
    public Uid create(ObjectClass objectClass, Set<Attribute> createAttributes, OperationOptions options) {
        return run(CreateOp.class, op -> op.create(objectClass, createAttributes, options));
    }

    @Override
    public Uid update(ObjectClass objectClass, Uid uid, Set<Attribute> replaceAttributes, OperationOptions options) {
        return run(UpdateOp.class, op -> op.update(objectClass, uid, replaceAttributes, options));
    }

    @Override
    public void delete(ObjectClass objectClass, Uid uid, Set<Attribute> attributes, OperationOptions options) {
        run(DeleteOp.class, op -> {
            op.delete(objectClass, uid, attributes, options);
            return null;
        });
    }

    @Override
    public Uid authenticate(ObjectClass objectClass, String username, GuardedString password, OperationOptions options) {
        return run(AuthenticateOp.class, op -> op.authenticate(objectClass, username, password, options));
    }

    @Override
    public Uid resolveUsername(ObjectClass objectClass, String username, OperationOptions options) {
        return run(ResolveUsernameOp.class, op -> op.resolveUsername(objectClass, username, options));
    }

    @Override
    public SearchResult search(ObjectClass objectClass, Filter filter, ResultsHandler handler, OperationOptions options) {
        return search(objectClass, filter, handler, options, resultsHandlerConfiguration.isEnableFilteredResultsHandler());
    }

    @Override
    public ConnectorObject getObject(ObjectClass objectClass, Uid uid, OperationOptions options) {
        ConnectorObject[] found = new ConnectorObject[1];
        search(objectClass, new EqualsFilter(uid), obj -> {
            found[0] = obj;
            return false;
        }, options, true);
        return found[0];
    }

    /**
     * Translates the filter with the connector's translator and runs each query (one null query when there is no
     * filter or it cannot be translated), stopping when the handler returns false.
     */
    @SuppressWarnings("unchecked")
    private SearchResult search(ObjectClass objectClass, Filter filter, ResultsHandler handler,
                                OperationOptions options, boolean filterLocally) {
        return run(SearchOp.class, op -> {
            SearchOp<Object> searchOp = (SearchOp<Object>) op;
            FilterTranslator<Object> translator = searchOp.createFilterTranslator(objectClass, options);
            List<Object> queries = filter == null ? null : translator.translate(filter);
            if (queries == null || queries.isEmpty()) {
                queries = Collections.singletonList(null);
            }
            String[] attributesToGet = options != null && resultsHandlerConfiguration.isEnableAttributesToGetSearchResultsHandler()
                    ? options.getAttributesToGet() : null;
            SearchCollector collector = new SearchCollector(handler, filterLocally ? filter : null, attributesToGet);
            for (Object query : queries) {
                searchOp.executeQuery(objectClass, query, collector, options);
                if (collector.stopped) {
                    break;
                }
            }
            return collector.result;
        });
    }

    @Override
    public SyncToken sync(ObjectClass objectClass, SyncToken token, SyncTokenResultsHandler handler, OperationOptions options) {
        return run(SyncOp.class, op -> {
            SyncCollector collector = new SyncCollector(handler);
            op.sync(objectClass, token, collector, options);
            return collector.finalToken != null ? collector.finalToken : collector.lastToken;
        });
    }

    @Override
    public SyncToken getLatestSyncToken(ObjectClass objectClass) {
        return run(SyncOp.class, op -> op.getLatestSyncToken(objectClass));
    }

    /**
     * Passes the connector's objects to the caller's handler: applies the filter, keeps only Uid, Name and the
     * attributes to get (when given), records the closing SearchResult and passes it on to a SearchResultsHandler.
     */
    private static final class SearchCollector implements SearchResultsHandler {

        private final ResultsHandler handler;
        private final Filter filter;
        private final String[] attributesToGet;
        private boolean stopped;
        private SearchResult result;

        SearchCollector(ResultsHandler handler, Filter filter, String[] attributesToGet) {
            this.handler = handler;
            this.filter = filter;
            this.attributesToGet = attributesToGet;
        }

        @Override
        public boolean handle(ConnectorObject connectorObject) {
            if (stopped) {
                return false;
            }
            if (filter != null && !filter.accept(connectorObject)) {
                return true;
            }
            if (!handler.handle(reduce(connectorObject))) {
                stopped = true;
            }
            return !stopped;
        }

        private ConnectorObject reduce(ConnectorObject connectorObject) {
            if (attributesToGet == null) {
                return connectorObject;
            }
            ConnectorObjectBuilder builder = new ConnectorObjectBuilder()
                    .setObjectClass(connectorObject.getObjectClass())
                    .setUid(connectorObject.getUid())
                    .setName(connectorObject.getName());
            for (String name : attributesToGet) {
                Attribute attribute = connectorObject.getAttributeByName(name);
                if (attribute != null && !attribute.is(Uid.NAME) && !attribute.is(Name.NAME)) {
                    builder.addAttribute(attribute);
                }
            }
            return builder.build();
        }

        @Override
        public void handleResult(SearchResult searchResult) {
            this.result = searchResult;
            if (searchResult != null && handler instanceof SearchResultsHandler) {
                ((SearchResultsHandler) handler).handleResult(searchResult);
            }
        }
    }

    /**
     * Passes deltas on and remembers the last delta token and the final token.
     */
    private static final class SyncCollector implements SyncTokenResultsHandler {

        private final SyncTokenResultsHandler handler;
        private SyncToken lastToken;
        private SyncToken finalToken;

        SyncCollector(SyncTokenResultsHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handle(SyncDelta delta) {
            lastToken = delta.getToken();
            return handler.handle(delta);
        }

        @Override
        public void handleResult(SyncToken token) {
            finalToken = token;
            handler.handleResult(token);
        }
    }
}
