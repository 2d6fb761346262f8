/*
 * SQL-building contract: genQuery builds a full select with grouping, ordering and limit, and the
 * paging pair splits one select into its select list and the rest.
 */
package itez.core.wrapper.dbo.dialect;

import itez.core.wrapper.dbo.model.Querys;

public interface IDialect {

    String genQuery(String tableName, String column, Querys querys, String groupBy, String orderBy, Object limit);

    /**
     * 生成分页 SELECT 语句
     */
    String genPageSelect(String columns);

    /**
     * 生成不带 LIMIT 的通用 SQL 语句
     */
    String genPageQuery(String tableName, Querys querys, String groupBy, String orderBy);

}
