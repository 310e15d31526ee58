package uk.co.mivotor.analyser.db.a;

public final class TabFactories {

  public static id853396289 forResponseCode(uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest responseCode) {
    // Every statement built by this factory carries the same response codes that were captured
    // when the factory was made.
    return (connection, category, tableSelect, statsTableSelect, columns) -> new id486877983(connection,
                                                                                                  tableSelect,
                                                                                                  columns,
                                                                                                  new id1302779386(
                                                                                                          responseCode));
  }

  public static id853396289 defaultFactory() {
    return id6866063::new;
  }
}
