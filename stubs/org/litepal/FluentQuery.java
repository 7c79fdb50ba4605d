// Stand-in for LitePal (org.litepal, not served by the registry): a query built by select/where/order, then run.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private String[] columns;
    private String[] conditions;
    private String orderBy;

    FluentQuery() {
    }

    /** Only these columns are read (a name may hold several, comma separated); the other fields keep defaults. */
    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /** A clause with ? marks, then one argument per mark. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.query(modelClass, columns, conditions, orderBy, 0);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.query(modelClass, columns, conditions, orderBy, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
