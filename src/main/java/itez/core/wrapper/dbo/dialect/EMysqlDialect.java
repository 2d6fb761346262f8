/*
 * Builds MySQL select text from a table name and a Querys. genPageSelect gives the column list,
 * genPageQuery gives the from, where, group by and order by clauses, and genQuery joins the two
 * and appends a checked limit. Only condition values travel apart as ? arguments; the column,
 * group by and order by text is inserted as given.
 */
package itez.core.wrapper.dbo.dialect;

import com.jfinal.plugin.activerecord.dialect.MysqlDialect;

import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.kit.exception.EAssert;

/**
 * MariaDB / MySQL dialect. Values go in as ? parameters (Querys.getArgs); the limit must be a number
 * or "offset, count".
 */
public class EMysqlDialect extends MysqlDialect implements IDialect {

    @Override
    public String genQuery(String tableName, String column, Querys querys, String groupBy, String orderBy, Object limit) {
        String sql = genPageSelect(column) + " " + genPageQuery(tableName, querys, groupBy, orderBy);
        if (limit == null) {
            return sql;
        }
        String lim = limit.toString().trim();
        // Accepts "10" or "20, 10" only, so "10 offset 5" or "-1" throws ErrException before any
        // SQL is returned.
        EAssert.assertTrue(lim.matches("\\d+(\\s*,\\s*\\d+)?"), "limit 格式错误：" + lim);
        return sql + " limit " + lim;
    }

    @Override
    public String genPageSelect(String columns) {
        return "select " + (EStr.isEmpty(columns) ? "*" : columns);
    }

    @Override
    public String genPageQuery(String tableName, Querys querys, String groupBy, String orderBy) {
        StringBuilder sql = new StringBuilder("from `").append(tableName).append("`");
        String where = querys == null ? "" : querys.getSql();
        if (!where.isEmpty()) {
            sql.append(" where ").append(where);
        }
        if (EStr.notEmpty(groupBy)) {
            sql.append(" group by ").append(groupBy);
        }
        if (EStr.notEmpty(orderBy)) {
            sql.append(" order by ").append(orderBy);
        }
        return sql.toString();
    }
}
