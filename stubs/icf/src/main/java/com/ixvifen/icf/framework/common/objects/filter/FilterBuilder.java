// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.Attribute;

public final class FilterBuilder {

    private FilterBuilder() {
    }

    public static Filter equalTo(Attribute attr) {
        return new EqualsFilter(attr);
    }

    /**
     * The stub's ContainsFilter, like its StartsWith and EndsWith filters, takes any value and
     * matches by toString, unlike the framework, which rejects non-String values.
     */
    public static Filter contains(Attribute attr) {
        return new ContainsFilter(attr);
    }

    public static Filter startsWith(Attribute attr) {
        return new StartsWithFilter(attr);
    }

    public static Filter endsWith(Attribute attr) {
        return new EndsWithFilter(attr);
    }

    public static Filter greaterThan(Attribute attr) {
        return new GreaterThanFilter(attr);
    }

    public static Filter greaterThanOrEqualTo(Attribute attr) {
        return new GreaterThanOrEqualFilter(attr);
    }

    public static Filter lessThan(Attribute attr) {
        return new LessThanFilter(attr);
    }

    public static Filter lessThanOrEqualTo(Attribute attr) {
        return new LessThanOrEqualFilter(attr);
    }

    public static Filter containsAllValues(Attribute attr) {
        return new ContainsAllValuesFilter(attr);
    }

    public static Filter and(Filter left, Filter right) {
        return new AndFilter(left, right);
    }

    public static Filter or(Filter left, Filter right) {
        return new OrFilter(left, right);
    }

    public static Filter not(Filter filter) {
        return new NotFilter(filter);
    }
}
