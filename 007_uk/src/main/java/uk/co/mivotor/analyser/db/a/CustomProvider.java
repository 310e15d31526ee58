package uk.co.mivotor.analyser.db.a;

/**
 * Provides access to an item of custom data on a record.
 *
 */
public interface CustomProvider {
  /** Gets the custom data. */
  String getCustom();
}
