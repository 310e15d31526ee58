/*
 * Extends the metrics row so that the near duplicate instances column is served from app settings
 * instead of the stored row. Every other key is read from the parent unchanged.
 */
package uk.co.mivotor.seospider.similarity;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AppSettings;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;

/**
 * Serves the near duplicate instances column from the app settings, looked up by the row's url.
 */
public final class ConfigOverrideStorage extends ApiMetrics
{
	/**
	 * Called on every read of that column, so each lookup sees the settings current at that
	 * moment.
	 */
	private final Supplier<AppSettings> settingsSupplier;

	public ConfigOverrideStorage(Normaliser normaliser, Supplier<AppSettings> settingsSupplier)
	{
		super(normaliser);
		this.settingsSupplier = settingsSupplier;
	}

	@Override public final Object get(String key)
	{
		if (key.equals(NearDuplicateColumns.nearDuplicateInstances.getName())) {
			final AppSettings settings = settingsSupplier.get();
			// The row's own url column supplies the key that the settings lookup uses.
			final String url = (String) super.get(NearDuplicateColumns.urlColumn.getName());
			return settings.findData(url);
		}

		return super.get(key);
	}
}
