package uk.co.mivotor.analyser.db.tables;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.db.utils.TableField;

/**
 * Registry of columns, looked up by their unique name. Returns null for a name that isn't registered.
 */
public final class ColumnRegistry {

    private Map<String, TableField> columns = new HashMap<>();

    /**
     * Registering a name that is already present replaces the earlier column.
     */
    public final void register(final String uniqueName, final TableField column) {
        columns.put(uniqueName, column);
    }

    /**
     * Returns null for an unknown name, so callers must check the result.
     */
    public final TableField lookup(final String uniqueName) {
        return columns.get(uniqueName);
    }
}
