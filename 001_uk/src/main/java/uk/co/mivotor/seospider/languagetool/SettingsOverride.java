package uk.co.mivotor.seospider.languagetool;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns;
import uk.co.mivotor.seospider.tables.LanguageErrorTable;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Supplies the language error data column from the language error table, looked up by the URL of the row.
 */
public final class SettingsOverride extends ApiMetrics
{
	private final Supplier<LanguageErrorTable> valueSupplier;

	public SettingsOverride(Normaliser normaliser, Supplier<LanguageErrorTable> valueSupplier)
	{
		super(normaliser);
		this.valueSupplier = valueSupplier;
	}


	@Override
	public final Object get(String columnName)
	{
		// Only the language error data column is taken from the table, looked up by the row's URL;
		// every other column comes from the parent.
		if (columnName.equals(LanguageErrorColumns.languageErrorDataColumn.getName())) {
			return valueSupplier.get().getBytes((String) super.get(LanguageErrorColumns.urlColumn.getName()));
		}
		return super.get(columnName);
	}
}
