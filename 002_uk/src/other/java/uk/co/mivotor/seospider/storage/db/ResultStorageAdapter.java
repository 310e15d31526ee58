/*
 * Maps the three addCount overloads onto the accessor returned by the datastore's id234677204().
 * The String form returns that accessor's result, the link form passes the link and partition on,
 * and the no-arg form calls id142006137.
 */
package uk.co.mivotor.seospider.storage.db;

public final class ResultStorageAdapter implements uk.co.mivotor.seospider.storage.InlinkCountsStorage {
  private final uk.co.mivotor.seospider.data.id1042291041 datastore;

  public ResultStorageAdapter(final uk.co.mivotor.seospider.data.id1042291041 store) {
    datastore = store;
  }

  @Override
  public final seo.spider.results.id1702790497 addCount(final String dataId) {
    return datastore.id234677204().id1986286646(dataId);
  }

  @Override
  public final void addCount(final uk.co.mivotor.seospider.data.AbstractLink resultId, 
      final int partition) {
    datastore.id234677204().id1986286646(resultId, partition);
  }

  @Override
  public final void addCount() {
    datastore.id234677204().id142006137();
  }

}
