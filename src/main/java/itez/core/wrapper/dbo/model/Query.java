/*
 * Pairs a condition's SQL fragment with its values, which Querys joins with and and gathers into ?
 * arguments in the same order.
 */
package itez.core.wrapper.dbo.model;

import java.util.Collections;

/**
 * One condition of a WHERE; its values are bound as ? parameters.
 */
public class Query {

    private final String sql;
    private final Object[] values;

    private Query(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }

    public static Query eq(String column, Object value) {
        return new Query(column + " = ?", value);
    }

    // 空值列表不匹配任何记录
    public static Query in(String column, Object[] values) {
        if (values.length == 0) {
            return new Query("1 = 0");
        }
        // Example: three values give "col in (?, ?, ?)" with the array as its arguments, one
        // placeholder per value.
        return new Query(column + " in (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
    }

    String getSql() {
        return sql;
    }

    Object[] getValues() {
        return values;
    }
}
