/*
 * A RowGetter that ignores the row it is given and always returns null.
 */
package uk.co.mivotor.db.utils;

import java.sql.SQLException;

public class NullRowGetter implements RowGetter {
    private static final long serialVersionUID = 1l;

    @Override
    public Object get(Object row) throws SQLException {
        return null;
    }
}
