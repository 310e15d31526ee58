/*
 * Passes item storage, two search queries and Java stream serialization of the item data to the
 * accessor returned by the datastore's id117210739(), which it calls again on every invocation.
 * The one method taking a data id is not forwarded and has an empty body, so this adapter holds no
 * state beyond the datastore reference.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import uk.co.mivotor.seospider.data.id1926862222;
import uk.co.mivotor.seospider.data.id769725354;

public final class ItemStorageAdapter implements uk.co.mivotor.seospider.storage.id247932021 {
  private final uk.co.mivotor.seospider.data.id1042291041 datastore;

  /**
   * Package-private, so instances are made inside this package; DatabaseCrawlStorage.id2017611188
   * creates a new one per call.
   */
  ItemStorageAdapter(final uk.co.mivotor.seospider.data.id1042291041 datastore) {
    this.datastore = datastore;
  }

  @Override
  public final void id1986286646(final id1926862222 item) {
    datastore.id117210739().id1986286646(item);
  }

  @Override
  public final List<id769725354> id1986286646(
      final String searchString) {
    return datastore.id117210739().id1986286646(searchString);
  }

  @Override
  public final List<id769725354> id142006137(
      final String searchString) {
    return datastore.id117210739().id142006137(searchString);
  }

  @Override
  public final void id1986286646(final uk.co.mivotor.seospider.storage.id1310657467 dataId) {
    // nothing to do
  }

  /**
   * The stream goes straight to the accessor; this adapter neither wraps nor closes it, and the
   * read method below works the same way.
   */
  @Override
  public final void id1986286646(final ObjectOutputStream out) throws IOException {
    datastore.id117210739().id1986286646(out);
  }

  @Override
  public final void id1986286646(final ObjectInputStream in) 
      throws IOException, ClassNotFoundException {
    datastore.id117210739().id1986286646(in);
  }

}
