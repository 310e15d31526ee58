package uk.co.mivotor.utils.u;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.id950495942;
import uk.co.mivotor.utils.s.a.id1017830957;

/**
 * Passes each writer call straight through to an id1017830957 built from the same configuration,
 * url and isUpdate.
 */
public class GoogleSheetsWriter implements id222405990 {
  private static final Logger logger =
      LogManager.getLogger(GoogleSheetsWriter.class);
  private final id1017830957 writer;

  public GoogleSheetsWriter(id950495942 configuration, String url,
      boolean isUpdate) {
    writer = new id1017830957(configuration, url, isUpdate);
  }

  @Override
  public void close() {
    writer.id();
  }

  @Override
  public final void id1162298492(final List<String> headers) {
    logger.debug("values: {}", headers);
    writer.id(headers);
  }

  @Override
  public final void id1162298492(final boolean headers) {
    writer.id1162298492(true);
  }

  @Override
  public final void id(List<? extends Object> recordValues) {
    writer.id1162298492(recordValues);
  }

  @Override
  public final void id1162298492() {
    writer.id1162298492();
  }

  @Override
  public final void id() {
    writer.id222405990();
  }

  @Override
  public final void id1088776601() {
    writer.id1088776601();
  }

  @Override
  public final void id1162298492(String title) {
    writer.id1162298492(title);
  }
}
