/*
 * Supplies view creators. The response-code creator builds a ColumnMergingTable with an
 * AggregatorMap for the request, and the default creator uses the RowCache constructor.
 */
package uk.co.mivotor.analyser.db.a;

public final class TabFactories {

  public static ViewCreator forResponseCode(uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest responseCode) {
    // The category and stats table arguments are ignored here.
    return (connection, category, tableSelect, statsTableSelect, columns) -> new ColumnMergingTable(connection,
                                                                                                  tableSelect,
                                                                                                  columns,
                                                                                                  new AggregatorMap(
                                                                                                          responseCode));
  }

  public static ViewCreator defaultFactory() {
    return RowCache::new;
  }
}
