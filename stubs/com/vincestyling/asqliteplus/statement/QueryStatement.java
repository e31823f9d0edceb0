/*
 * Renders only SELECT columns FROM tables, joining each list with ", ", and offers no other
 * clauses.
 */
package com.vincestyling.asqliteplus.statement;

/**
 * Replacement for aSQLitePlus's QueryStatement: produce(columns).from(tables) builds
 * "SELECT c1, c2 FROM t" (columns in the order given).
 */
public class QueryStatement extends Statement {

    private final Object[] columns;
    private Object[] tables = {};

    private QueryStatement(Object[] columns) {
        this.columns = columns;
    }

    public static QueryStatement produce(Object... columns) {
        return new QueryStatement(columns);
    }

    public QueryStatement from(Object... tables) {
        this.tables = tables;
        return this;
    }

    @Override
    public String toString() {
        return "SELECT " + join(columns) + " FROM " + join(tables);
    }

    private static String join(Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
