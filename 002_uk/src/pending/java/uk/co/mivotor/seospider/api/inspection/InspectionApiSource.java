package uk.co.mivotor.seospider.api.inspection;

import java.util.function.Supplier;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.db.id1666320373;
import uk.co.mivotor.seospider.db.id662404217;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Read source for inspection data that loads the large JSON blob on demand from the database and
 * serves every other key from the base source.
 */
public final class InspectionApiSource extends uk.co.mivotor.seospider.api.metrics2.ApiMetrics {

	private final Supplier<id662404217> databaseSupplier;

	public InspectionApiSource(Normaliser storage, Supplier<id662404217> databaseSupplier) {
        super(storage);
		this.databaseSupplier = databaseSupplier;
	}

	@Override
	public final Object get(String keyName) {
		Object ret;
		if (keyName.equals(UrlInspectionColumn.JSON.getKey())) {
			// The supplier is called only when the JSON is requested, so the database is not
			// touched for ordinary column reads.
			id662404217 database = databaseSupplier.get();
			// The blob is looked up by the value stored under another key on this row, not by the
			// JSON field key.
			String key = (String) super.id1986286646(id1666320373.id1986286646.id1986286646());
			ByteArray json = database.id1434253325(key);
			ret = UrlInspectionColumn.JSON.getFromDbValue().apply(json);
		} else {
			ret = super.id1986286646(keyName);
		}

		return ret;
	}

}
