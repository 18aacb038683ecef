package com.qualazo.library.db.sqlite;

import com.qualazo.library.db.table.TableUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * WHERE clause built from (column, operator, value) terms; values become bind arguments.
 * Operators: = != <> > >= < <= like "not like" in "not in" between "not between". For in and
 * between the value is an array or an Iterable; a null value with = or != gives IS (NOT) NULL.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /** An empty clause. */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** A clause with one term. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append(sql.length() == 0 ? null : "AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append(sql.length() == 0 ? null : "OR", column, op, value);
    }

    /** Length of the clause text; 0 for an empty clause. */
    public int getWhereItemSize() {
        return sql.length();
    }

    /** The clause with ? for each value, without the WHERE keyword. */
    @Override
    public String toString() {
        return sql.toString();
    }

    /** The bind arguments in the order of the ? in {@link #toString()}. */
    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = TableUtils.toDbValue(args.get(i));
            out[i] = v == null ? null : v.toString();
        }
        return out;
    }

    private WhereBuilder append(String conj, String column, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        String o = op.trim().toUpperCase();
        sql.append('"').append(column).append('"');
        if (value == null && ("=".equals(o) || "IS".equals(o))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(o) || "<>".equals(o) || "IS NOT".equals(o))) {
            sql.append(" IS NOT NULL");
        } else if ("IN".equals(o) || "NOT IN".equals(o)) {
            List<Object> items = items(value);
            sql.append(' ').append(o).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(items.get(i));
            }
            sql.append(')');
        } else if ("BETWEEN".equals(o) || "NOT BETWEEN".equals(o)) {
            List<Object> items = items(value);
            if (items.size() != 2) {
                throw new IllegalArgumentException(o + " needs two values");
            }
            sql.append(' ').append(o).append(" ? AND ?");
            args.add(items.get(0));
            args.add(items.get(1));
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(value);
        }
        return this;
    }

    private static List<Object> items(Object value) {
        List<Object> out = new ArrayList<>();
        if (value == null) {
            return out;
        }
        if (value.getClass().isArray()) {
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                out.add(Array.get(value, i));
            }
        } else if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                out.add(o);
            }
        } else {
            out.add(value);
        }
        return out.isEmpty() ? Collections.emptyList() : out;
    }
}
