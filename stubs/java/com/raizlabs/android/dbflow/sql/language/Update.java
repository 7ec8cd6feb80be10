// Stand-in for DBFlow's Update: UPDATE of a table, its new values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public From<T> set(Operator<?>... values) {
        return new From<>("UPDATE", table, Arrays.asList(values));
    }
}
