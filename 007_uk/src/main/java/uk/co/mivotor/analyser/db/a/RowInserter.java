/*
 * Contract for handling a request callback and for inserting a TableData row into a named table,
 * reporting an int and possibly throwing SQLException.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.SQLException;

public interface RowInserter
{
    void process(final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback responseCode);

    int insert(final String tableName,
               final int position,
               final String next,
               final boolean readOnly,
               final boolean readOnly2,
               final TableData row)
            throws SQLException;
}
