// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of filter translators. Subclasses override the create methods they can express natively; a create method
 * returning null means "cannot translate". NOT is pushed down to the attribute filters (the {@code not} flag), AND and
 * OR are combined from the translated sides:
 * <ul>
 * <li>AND: an untranslatable side is dropped (the other side returns a superset, filtered afterwards); translated
 * sides are combined pairwise with {@link #createAndExpression}; if that fails, the smaller side is kept.</li>
 * <li>OR: an untranslatable side makes the whole OR untranslatable (empty list); two single queries are combined
 * with {@link #createOrExpression} where possible, else both lists are returned as separate queries.</li>
 * </ul>
 * A null filter gives an empty list (query everything).
 */
public abstract class AbstractFilterTranslator<T> implements FilterTranslator<T> {

    @Override
    public List<T> translate(Filter filter) {
        if (filter == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(translateInternal(filter, false));
    }

    private List<T> translateInternal(Filter filter, boolean not) {
        if (filter instanceof NotFilter) {
            return translateInternal(((NotFilter) filter).getFilter(), !not);
        }
        if (filter instanceof AndFilter) {
            AndFilter and = (AndFilter) filter;
            List<T> left = translateInternal(and.getLeft(), not);
            List<T> right = translateInternal(and.getRight(), not);
            return not ? orLists(left, right) : andLists(left, right);
        }
        if (filter instanceof OrFilter) {
            OrFilter or = (OrFilter) filter;
            List<T> left = translateInternal(or.getLeft(), not);
            List<T> right = translateInternal(or.getRight(), not);
            return not ? andLists(left, right) : orLists(left, right);
        }
        T expression = createLeafExpression(filter, not);
        return expression == null ? Collections.emptyList() : Collections.singletonList(expression);
    }

    private List<T> andLists(List<T> left, List<T> right) {
        if (left.isEmpty()) {
            return right;
        }
        if (right.isEmpty()) {
            return left;
        }
        List<T> result = new ArrayList<>();
        for (T l : left) {
            for (T r : right) {
                T combined = createAndExpression(l, r);
                if (combined == null) {
                    return left.size() <= right.size() ? left : right;
                }
                result.add(combined);
            }
        }
        return result;
    }

    private List<T> orLists(List<T> left, List<T> right) {
        if (left.isEmpty() || right.isEmpty()) {
            return Collections.emptyList();
        }
        if (left.size() == 1 && right.size() == 1) {
            T combined = createOrExpression(left.get(0), right.get(0));
            if (combined != null) {
                return Collections.singletonList(combined);
            }
        }
        List<T> result = new ArrayList<>(left);
        result.addAll(right);
        return result;
    }

    private T createLeafExpression(Filter filter, boolean not) {
        if (filter instanceof EqualsFilter) {
            return createEqualsExpression((EqualsFilter) filter, not);
        }
        if (filter instanceof ContainsFilter) {
            return createContainsExpression((ContainsFilter) filter, not);
        }
        if (filter instanceof StartsWithFilter) {
            return createStartsWithExpression((StartsWithFilter) filter, not);
        }
        if (filter instanceof EndsWithFilter) {
            return createEndsWithExpression((EndsWithFilter) filter, not);
        }
        if (filter instanceof GreaterThanFilter) {
            return createGreaterThanExpression((GreaterThanFilter) filter, not);
        }
        if (filter instanceof GreaterThanOrEqualFilter) {
            return createGreaterThanOrEqualExpression((GreaterThanOrEqualFilter) filter, not);
        }
        if (filter instanceof LessThanFilter) {
            return createLessThanExpression((LessThanFilter) filter, not);
        }
        if (filter instanceof LessThanOrEqualFilter) {
            return createLessThanOrEqualExpression((LessThanOrEqualFilter) filter, not);
        }
        if (filter instanceof ContainsAllValuesFilter) {
            return createContainsAllValuesExpression((ContainsAllValuesFilter) filter, not);
        }
        return null;
    }

    protected T createAndExpression(T leftExpression, T rightExpression) {
        return null;
    }

    protected T createOrExpression(T leftExpression, T rightExpression) {
        return null;
    }

    protected T createEqualsExpression(EqualsFilter filter, boolean not) {
        return null;
    }

    protected T createContainsExpression(ContainsFilter filter, boolean not) {
        return null;
    }

    protected T createStartsWithExpression(StartsWithFilter filter, boolean not) {
        return null;
    }

    protected T createEndsWithExpression(EndsWithFilter filter, boolean not) {
        return null;
    }

    protected T createGreaterThanExpression(GreaterThanFilter filter, boolean not) {
        return null;
    }

    protected T createGreaterThanOrEqualExpression(GreaterThanOrEqualFilter filter, boolean not) {
        return null;
    }

    protected T createLessThanExpression(LessThanFilter filter, boolean not) {
        return null;
    }

    protected T createLessThanOrEqualExpression(LessThanOrEqualFilter filter, boolean not) {
        return null;
    }

    protected T createContainsAllValuesExpression(ContainsAllValuesFilter filter, boolean not) {
        return null;
    }
}
