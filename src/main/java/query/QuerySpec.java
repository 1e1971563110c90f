package query;

import java.util.ArrayList;

/** A built query: its SQL and the values bound to its parameters. */
public final class QuerySpec {
    public final String sql;
    public final ArrayList<Object> args;

    public QuerySpec(String sql, ArrayList<Object> args) {
        this.sql = sql;
        this.args = args;
    }
}
