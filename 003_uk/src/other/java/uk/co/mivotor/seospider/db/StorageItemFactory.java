package uk.co.mivotor.seospider.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Converts DB rows into Storage Items.
 *
 * @param <S> - The type of storage item.
 */
public interface StorageItemFactory<S> {

    /**
     * Create a storage object from the DB row.
     *
     * @param rs - the inbound DB data
     * @return the inflated storage item.
     */
    S createItem(ResultSet rs) throws SQLException;
}
