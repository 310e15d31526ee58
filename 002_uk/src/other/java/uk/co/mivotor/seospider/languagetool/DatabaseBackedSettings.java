/*
 * Extends the ApiMetrics value store so that one key is answered from a database instead of from
 * the stored values. A request for the error-data column key reads the shared-key column's stored
 * value, casts it to String, and passes it to the database supplied at that moment. Every other
 * key is passed straight to the parent lookup.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.tables.LanguageErrorColumns;
import uk.co.mivotor.seospider.db.id573624955;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Settings source that resolves one {@link id2127871556} value through the database.
 */
public final class DatabaseBackedSettings extends uk.co.mivotor.seospider.api.metrics2.ApiMetrics {

  /**
   * The supplier is called again for each error-data request rather than once in the constructor.
   */
  private final Supplier<id573624955> databaseSupplier;

  public DatabaseBackedSettings(
      Normaliser credentials,
      Supplier<id573624955> databaseSupplier) {
    super(credentials);
    this.databaseSupplier = databaseSupplier;
  }

  @Override
  public final Object get(String key) {
    // The comparison uses key.equals, so a null key throws NullPointerException here.
    if (key.equals(LanguageErrorColumns.errorDataColumn.id1986286646())) {
      return databaseSupplier.get().id1434253325((String)super.id1986286646(
          LanguageErrorColumns.sharedKeyColumn.id1986286646()));
    }
    return super.id1986286646(key);
  }
}
