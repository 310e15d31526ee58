/*
 * Base for iterators of diff rows read from a single crawl database. It wraps the connection with
 * a filter-key type so that subclasses can look up a URL key's CURRENT filter keys.
 */
package uk.co.mivotor.seospider.P.a;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.db.id1913536693;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Base for sources of diff rows read from a crawl database.
 */
abstract class DiffRowSource implements Iterator<DiffRow> {

  private final id1913536693 db;

  protected DiffRowSource(Connection conn, FilterKeyType keyType) {
    this.db = new id1913536693(conn, keyType);
  }

  protected final Set<SeoElementFilterKey> currentKeys(String currKey) {
    return db.id1986286646(currKey).get(id695894389.CURRENT);
  }
}
