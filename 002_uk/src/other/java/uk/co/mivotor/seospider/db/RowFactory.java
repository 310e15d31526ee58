package uk.co.mivotor.seospider.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RowFactory<I> {

    /**
     * Builds one item from the row that the ResultSet currently points at.
     */
    I createItem(ResultSet rs) throws SQLException;

}
