package itez.core.wrapper.dbo.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The conditions of a WHERE, joined by and; the values are kept apart as ? arguments.
 */
public class Querys {

    private final List<Query> querys = new ArrayList<>();

    public static Querys and(Query... querys) {
        Querys qs = new Querys();
        qs.querys.addAll(Arrays.asList(querys));
        return qs;
    }

    public static Querys create(Query... querys) {
        return and(querys);
    }

    public Querys add(Query query) {
        querys.add(query);
        return this;
    }

    // 条件语句，不含 where；无条件时为空串
    public String getSql() {
        return querys.stream().map(Query::getSql).collect(Collectors.joining(" and "));
    }

    public Object[] getArgs() {
        return querys.stream().flatMap(q -> Arrays.stream(q.getValues())).toArray();
    }
}
