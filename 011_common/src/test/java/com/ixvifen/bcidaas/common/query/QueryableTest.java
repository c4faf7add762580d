/*
 * Tests of query criteria parsing, validation, ordering, paging and copying. Request-style keys of
 * the form property_operator become FilterCriterion objects, a leading colon turns on
 * case-insensitive matching, and keys with no known operator become custom criteria. Queryable
 * collects criteria into a filter map with ordering and page settings alongside, and invalid
 * combinations throw the typed Queryable exceptions.
 */
package com.ixvifen.bcidaas.common.query;

import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidFilterOperatorException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidFilterPropertyException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidFilterValueException;
import com.ixvifen.bcidaas.common.query.exception.QueryableInvalidSizeException;
import com.ixvifen.bcidaas.common.query.exception.QueryableUnsupportedFilterIgnoreCaseException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class QueryableTest {

    @Test
    void criteriaFromRequestParameters() {
        FilterCriterion c = FilterCriterion.newInstance(":name_like", "Bob");
        assertThat(c.getProperty()).isEqualTo("name");
        assertThat(c.getOperator()).isEqualTo(FilterOperator.like);
        assertThat(c.getIgnoreCase()).isTrue();
        // An underscore with no recognised operator after it keeps the whole key as the property
        // and uses the custom operator.
        FilterCriterion custom = FilterCriterion.newInstance("user_name", "x");
        assertThat(custom.getProperty()).isEqualTo("user_name");
        assertThat(custom.getOperator()).isEqualTo(FilterOperator.custom);

        // The LinkedHashMap keeps insertion order so the mapping's string form is predictable: the
        // id_in list appears wrapped, email_isNull with an empty value is left out, and an
        // operator given as the value of age becomes the key age_isNotNull with true.
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("id_in", List.of("1", "2"));
        filter.put("email_isNull", "");
        filter.put("age", FilterOperator.isNotNull);
        Queryable q = Queryable.newInstance(filter);
        assertThat(q.getFilterMapping()).hasToString("{id_in=[[1, 2]], age_isNotNull=true}");
        assertThat(q.filterContains("age", FilterOperator.isNotNull)).isTrue();

        q.addOrder(Queryable.Direction.desc, "createdAt");
        assertThat(q.getOrderMapping()).containsEntry("createdAt", "desc");
        // newInstance(null, 20, 1) sets a page, so hasPage is true.
        assertThat(Queryable.newInstance(null, 20, 1).hasPage()).isTrue();
        // Page.logic slices in memory: with page and size both 2, five items return only the
        // fifth, which fits zero-based pages [1,2], [3,4], [5], while total counts the whole list.
        Page<Integer> page = Page.logic(List.of(1, 2, 3, 4, 5), 2, 2);
        assertThat(page.getData()).containsExactly(5);
        assertThat(page.getTotal()).isEqualTo(5);
    }

    /**
     * Each row holds property, operator, value, ignoreCase and the expected exception: an empty
     * property, a missing operator, an empty value for eq, any value for isNull, an empty or
     * non-list value for in, and ignoreCase on eq.
     */
    static Stream<Arguments> badCriteria() {
        return Stream.of(
                Arguments.of("", FilterOperator.eq, "x", null, QueryableInvalidFilterPropertyException.class),
                Arguments.of("name", null, "x", null, QueryableInvalidFilterOperatorException.class),
                Arguments.of("name", FilterOperator.eq, "", null, QueryableInvalidFilterValueException.class),
                Arguments.of("name", FilterOperator.isNull, "x", null, QueryableInvalidFilterValueException.class),
                Arguments.of("name", FilterOperator.in, List.of(), null, QueryableInvalidFilterValueException.class),
                Arguments.of("name", FilterOperator.in, 5, null, QueryableInvalidFilterValueException.class),
                Arguments.of("name", FilterOperator.eq, "x", true, QueryableUnsupportedFilterIgnoreCaseException.class));
    }

    @ParameterizedTest
    @MethodSource("badCriteria")
    void invalidCriteriaAreRejected(String property, FilterOperator op, Object value, Boolean ignoreCase,
                                    Class<? extends Throwable> expected) {
        assertThatThrownBy(() -> FilterCriterion.newInstance(property, op, value, ignoreCase)).isInstanceOf(expected);
    }

    @Test
    @SuppressWarnings("unchecked")
    void invalidPageAndScalarValues() {
        // A negative size is refused, a list is not accepted as an eq value, and a comma-separated
        // in value is split and de-duplicated.
        assertThatThrownBy(() -> Queryable.newInstance().setSize(-1)).isInstanceOf(QueryableInvalidSizeException.class);
        assertThatThrownBy(() -> Queryable.formatValue(FilterOperator.eq, List.of("a")))
                .isInstanceOf(IllegalArgumentException.class);
        assertThat((List<Object>) FilterCriterion.newInstance("tag_in", "a,b,a").getValue()).containsExactlyInAnyOrder("a", "b");
    }

    @Test
    void clearReplaceAndCloneKeepCriteriaApart() throws Exception {
        Queryable q = Queryable.newInstance(Map.of("name_eq", "a"));
        // setFilter and fromCriteria each replace the whole filter rather than merging into it.
        q.setFilter(Map.of("age_gt", 3));
        assertThat(q.getFilter()).containsOnlyKeys("age_gt");
        q.fromCriteria(List.of(FilterCriterion.newInstance("id", FilterOperator.eq, "1")));
        assertThat(q.getFilter()).containsOnlyKeys("id_eq");

        // The clone gets its own filter map, so adding to it leaves the original at one criterion;
        // clearFilter returns the Queryable, which allows the chained hasFilter check.
        Queryable clone = q.clone();
        clone.addFilter("email_eq", "x");
        assertThat(q.filterSize()).isEqualTo(1);
        assertThat(clone.filterSize()).isEqualTo(2);

        assertThat(q.clearFilter().hasFilter()).isFalse();
    }
}
