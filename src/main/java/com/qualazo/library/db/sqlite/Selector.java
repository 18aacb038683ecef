/*
 * Builds a SELECT for one bean class through chained calls. The where methods set or extend a
 * WhereBuilder, orderBy appends to a comma-separated list, and limit stores a row count. toString
 * renders the SQL with placeholders, and getArgs returns the matching bind values. Both therefore
 * read the same selector state and must be taken together.
 */
package com.qualazo.library.db.sqlite;

import com.qualazo.library.db.table.TableUtils;

/**
 * SELECT over the table of a bean class: a where clause, order and limit.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Replaces any earlier clause, including terms that were added with and.
     */
    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        // With no clause yet, an empty builder is made. Its first term gets no AND in front.
        if (where == null) {
            where = WhereBuilder.b();
        }
        where.and(column, op, value);
        return this;
    }

    /** Orders by {@code column}, descending when {@code desc}. */
    public Selector orderBy(String column, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        // Example: orderBy("age", true) and then orderBy("name", false) give "age" DESC, "name"
        // ASC.
        orderBy.append('"').append(column).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The statement with ? for each value of {@link #getArgs()}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SELECT * FROM \"")
                .append(TableUtils.getTableName(entityType)).append('"');
        // An empty builder adds no WHERE keyword.
        if (where != null && where.getWhereItemSize() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        // The default of -1 means no LIMIT, while limit(0) writes LIMIT 0.
        if (limit >= 0) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }

    public String[] getArgs() {
        return where == null ? new String[0] : where.getArgs();
    }
}
