package uk.co.mivotor.seospider.chromeconsole;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.ChromeConsoleColumns;
import uk.co.mivotor.seospider.tables.ChromeConsoleTable;

/**
 * Extends {@link ApiMetrics} to return the child rows of the Chrome Console data structure.
 */
public final class SettingsSupplierStore extends ApiMetrics
{
    // --- Class level fields

    private final Supplier<ChromeConsoleTable> tableSupplier;

    /**
     * Creates an instance to return the child rows of the Chrome Console data structure.
     *
     * @param normaliser The normalizer used for handling the data.
     * @param tableSupplier Supplies the table queried for the child rows.
     */
    public SettingsSupplierStore(Normaliser normaliser, Supplier<ChromeConsoleTable> tableSupplier)
    {
        super(normaliser);
        this.tableSupplier = tableSupplier;
    }

    /**
     * Only the ERRORS_JSON column is computed on demand; every other key comes from the stored
     * row.
     */
    @Override
    public Object get(String key)
    {
        Object value;

        // The child rows are fetched with a fresh query on each read of this key, scoped to the ID
        // column of the same row.
        if(key.equals(ChromeConsoleColumns.ErrorsJsonKey.getName()))
        {
            // Get the ID used to scope the query.
            String consoleTableId = (String) super.get(ChromeConsoleColumns.urlColumn.getName());
            // Execute the query to retrieve the child rows for this ID.
            value = tableSupplier.get().getData(consoleTableId);
        }
        else
        {
            // Otherwise, defer to the parent class for default behavior.
            value = super.get(key);
        }
        return(value);
    }
}
