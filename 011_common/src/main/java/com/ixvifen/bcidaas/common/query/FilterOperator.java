/*
 * Enumerates the operators FilterCriterion accepts, each carrying an info string, a comparison
 * symbol and two boolean flags that are only stored and exposed here. A static list of constant
 * names backs match, which FilterCriterion calls before valueOf when parsing keys. valueBySymbol
 * looks an operator up by its normalized symbol.
 */
package com.ixvifen.bcidaas.common.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FilterOperator {

    /**
     * 等于号
     */
    eq("so.equal.to", "=", false, true),
    /**
     * 不等于号
     */
    ne("so.not.equal.to", "!=", false, true),
    /**
     * 大于号
     */
    gt("so.greater.than", ">", false, false),
    /**
     * 大于等于号
     */
    gte("so.greater.than.or.equal.to", ">=", false, false),
    /**
     * 小于号
     */
    lt("so.less.than", "<", false, false),
    /**
     * 小于等于号
     */
    lte("so.less.than.or.equal.to", "<=", false, false),
    /**
     * 模糊
     */
    like("so.fuzzy.matching", "like", false, false),
    /**
     * 非模糊
     */
    notLike("so.fuzzy.not.matching", "not like", false, false),
    /**
     * 为空
     */
    isNull("so.null", "is null", true, true),
    /**
     * 不为空
     */
    isNotNull("so.not.null", "is not null", true, true),
    /**
     * 包含
     */
    in("so.in", "in", false, true),
    /**
     * 不包含
     */
    notIn("so.not.in", "not in", false, true),
    /**
     * 自定义
     */
    custom("so.custom", null, true, false),

    ;

    /**
     * Filled once in the static block, after all constants exist, and wrapped as unmodifiable so
     * the set of matchable names stays fixed.
     */
    private static List<String> lists;

    static {
        List<String> list = new ArrayList<>();
        for (FilterOperator operator : FilterOperator.values()) {
            list.add(operator.name());
        }
        lists = Collections.unmodifiableList(list);
    }

    private final String info;
    private final String symbol;
    private final boolean allowNullValue;
    private final boolean cacheable;

    FilterOperator(final String info, final String symbol, final boolean allowNullValue, final boolean cacheable) {
        this.info = info;
        this.symbol = symbol;
        this.allowNullValue = allowNullValue;
        this.cacheable = cacheable;
    }

    public String getInfo() {
        return info;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isAllowNullValue() {
        return allowNullValue;
    }

    public boolean getCacheable() {
        return cacheable;
    }

    /**
     * Exact, case-sensitive match on the constant name: "eq" matches, but "EQ" or "=" do not. A
     * true result means valueOf(op) will not throw.
     */
    public static boolean match(String op) {
        return lists.contains(op);
    }

    public static String toStringAllOperator() {
        return Arrays.toString(FilterOperator.values());
    }

    /**
     * Normalizes the input, then returns the first operator whose symbol equals it; e.g. " NOT
     * LIKE " becomes "not like" and yields notLike. custom has a null symbol, so it is never
     * returned. A null, empty or unknown symbol throws IllegalArgumentException.
     */
    public static FilterOperator valueBySymbol(String symbol) {
        symbol = formatSymbol(symbol);
        for (FilterOperator operator : FilterOperator.values()) {
            // custom has no symbol
            if (operator.getSymbol() != null && operator.getSymbol().equals(symbol)) {
                return operator;
            }
        }
        throw new IllegalArgumentException("The filter operator not support symbol : " + symbol);
    }

    private static String formatSymbol(String symbol) {
        if (symbol == null || "".equals(symbol)) {
            return symbol;
        }
        // replace works in one pass over non-overlapping pairs, so two spaces become one but three
        // become two.
        return symbol.trim().toLowerCase().replace("  ", " ");
    }

}
