/*
 * Mutable holder with chaining setters for the parts of a select. querys starts as an empty
 * Querys, whose getSql is empty, so a selector with no conditions produces no where clause;
 * columns, group by, order by and limit start null, and limit is an Object so it can hold a number
 * or text such as "20, 10".
 */
package itez.core.wrapper.dbo.model;

/**
 * What a select asks for: conditions, columns, group by, order by and limit.
 */
public class Selector {

    private Querys querys = Querys.and();
    private String[] columns;
    private String groupBy;
    private String orderBy;
    private Object limit;

    public Querys getQuerys() {
        return querys;
    }

    public Selector setQuerys(Querys querys) {
        this.querys = querys;
        return this;
    }

    public String[] getColumns() {
        return columns;
    }

    public Selector setColumns(String... columns) {
        this.columns = columns;
        return this;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public Selector setGroupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public Selector setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Object getLimit() {
        return limit;
    }

    public Selector setLimit(Object limit) {
        this.limit = limit;
        return this;
    }
}
