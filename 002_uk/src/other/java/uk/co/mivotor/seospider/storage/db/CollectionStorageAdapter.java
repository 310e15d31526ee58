/*
 * Passes each storage call straight to the accessor returned by the wrapped datastore's
 * id1434253325(), which it calls again on every invocation; the adapter has no logic or state of
 * its own.
 */
package uk.co.mivotor.seospider.storage.db;

public final class CollectionStorageAdapter implements uk.co.mivotor.seospider.storage.id945878610 {
  private final uk.co.mivotor.seospider.data.id1042291041 datastore;

  public CollectionStorageAdapter(final uk.co.mivotor.seospider.data.id1042291041 store) {
    datastore = store;
  }

  @Override
  public final uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts id1986286646(final int partition, 
      final String dataId) {
    return datastore.id1434253325().id1986286646(partition, dataId);
  }

  @Override
  public final void id1986286646(final int partition, 
      final uk.co.mivotor.seospider.data.AbstractLink storageId, final int size) {
    datastore.id1434253325().id1986286646(partition, storageId, size);
  }

  /**
   * Method names do not line up one to one: this no-arg method calls id142006137 on the accessor,
   * and id142006137 below calls id406866189.
   */
  @Override
  public final void id1986286646() {
    datastore.id1434253325().id142006137();
  }

  @Override
  public final void id142006137() {
    datastore.id1434253325().id406866189();
  }

}
