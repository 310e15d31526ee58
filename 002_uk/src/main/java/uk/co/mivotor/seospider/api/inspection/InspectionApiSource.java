/*
 * Supplies values for one inspected URL: the JSON key is answered by reading stored bytes from the
 * inspection table, and every other key comes from the parent class. The table is taken from the
 * supplier on each JSON request, and the row is found by the parent's value for the key column.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.util.function.Supplier;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.InspectionColumns;
import uk.co.mivotor.seospider.tables.UrlInspectionTable;

public final class InspectionApiSource extends uk.co.mivotor.seospider.api.metrics2.ApiMetrics {

	private final Supplier<UrlInspectionTable> databaseSupplier;

	public InspectionApiSource(Normaliser storage, Supplier<UrlInspectionTable> databaseSupplier) {
        super(storage);
		this.databaseSupplier = databaseSupplier;
	}

	@Override
	public final Object get(String keyName) {
		Object ret;
		if (keyName.equals(UrlInspectionColumn.JSON.getKey())) {
			UrlInspectionTable database = databaseSupplier.get();
			// The parent must hold a String under the key column, or this cast throws.
			String key = (String) super.get(InspectionColumns.keyColumn.getName());
			ByteArray json = database.getJson(key);
			ret = UrlInspectionColumn.JSON.getFromDbValue().apply(json);
		} else {
			ret = super.get(keyName);
		}

		return ret;
	}

}
