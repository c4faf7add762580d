// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common;

import com.ixvifen.icf.framework.common.objects.AttributeBuilder;
import com.ixvifen.icf.framework.common.objects.filter.Filter;
import com.ixvifen.icf.framework.common.objects.filter.FilterBuilder;

import groovy.lang.GroovyShell;
import org.codehaus.groovy.control.CompilerConfiguration;

/**
 * Builds a {@link Filter} from a Groovy expression written with the functions of {@link FilterScript}, e.g.
 * {@code AND(EQUALS('__NAME__', 'jdoe'), STARTSWITH('mail', 'j'))}. The expression is evaluated as a Groovy
 * script; Groovy errors surface as {@code groovy.lang.GroovyRuntimeException} (or its compile-time subclasses).
 */
public final class GroovyFilterBuilder {

    private GroovyFilterBuilder() {
    }

    public static Filter build(String expression) {
        CompilerConfiguration configuration = new CompilerConfiguration();
        configuration.setScriptBaseClass(FilterScript.class.getName());
        GroovyShell shell = new GroovyShell(GroovyFilterBuilder.class.getClassLoader(), configuration);
        Object result = shell.evaluate(expression);
        if (!(result instanceof Filter)) {
            throw new IllegalArgumentException("Expression does not yield a filter: " + expression);
        }
        return (Filter) result;
    }

    /**
     * Base class of filter scripts: one function per filter kind.
     */
    public abstract static class FilterScript extends groovy.lang.Script {

        public Filter EQUALS(String name, Object... values) {
            return FilterBuilder.equalTo(AttributeBuilder.build(name, values));
        }

        public Filter CONTAINS(String name, Object value) {
            return FilterBuilder.contains(AttributeBuilder.build(name, value));
        }

        public Filter STARTSWITH(String name, Object value) {
            return FilterBuilder.startsWith(AttributeBuilder.build(name, value));
        }

        public Filter ENDSWITH(String name, Object value) {
            return FilterBuilder.endsWith(AttributeBuilder.build(name, value));
        }

        public Filter GREATERTHAN(String name, Object value) {
            return FilterBuilder.greaterThan(AttributeBuilder.build(name, value));
        }

        public Filter GREATERTHANOREQUAL(String name, Object value) {
            return FilterBuilder.greaterThanOrEqualTo(AttributeBuilder.build(name, value));
        }

        public Filter LESSTHAN(String name, Object value) {
            return FilterBuilder.lessThan(AttributeBuilder.build(name, value));
        }

        public Filter LESSTHANOREQUAL(String name, Object value) {
            return FilterBuilder.lessThanOrEqualTo(AttributeBuilder.build(name, value));
        }

        public Filter CONTAINSALL(String name, Object... values) {
            return FilterBuilder.containsAllValues(AttributeBuilder.build(name, values));
        }

        public Filter AND(Filter left, Filter right) {
            return FilterBuilder.and(left, right);
        }

        public Filter OR(Filter left, Filter right) {
            return FilterBuilder.or(left, right);
        }

        public Filter NOT(Filter filter) {
            return FilterBuilder.not(filter);
        }
    }
}
