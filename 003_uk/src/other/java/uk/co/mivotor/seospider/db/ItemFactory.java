package uk.co.mivotor.seospider.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory interface used to construct items of
 * generic type from a {@code ResultSet}
 *
 * @param <I> the item type
 */
public interface ItemFactory<I> {

    /**
     * Create a storage object from db row.
     *
     * @param rs the inbound db data
     *
     * @return the inflated object
     */
    I createItem(ResultSet rs) throws SQLException;
}
