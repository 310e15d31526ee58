/*
 * Iterates over the URLs that the mapper returns from getOriginalUrls. Each URL is rewritten and
 * paired with the current database's keys for it in a DiffRow2 whose third argument is null. With
 * DiffUrlSetPlain, these are the URLs that exist only in the current crawl.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class DiffGenDbIterator extends BaseDiffIterator {

  private final Iterator<String> urls;
  private final int size;
  private final UrlMapper urlSet;

  DiffGenDbIterator(final Connection currentConnection, final FilterKeyType filterKeyType, final UrlMapper urlSet) {
    super(currentConnection, filterKeyType);
    final Set<String> previousUrls = urlSet.getOriginalUrls();
    this.urls = previousUrls.iterator();
    // The set is not copied and its size is read only once here, so the set must not change while
    // this iterator is in use.
    this.size = previousUrls.size();
    this.urlSet = urlSet;
  }

  @Override
  public final boolean hasNext() {
    return urls.hasNext();
  }

  public final DiffRow2 nextEntry() {
    final String url = urls.next();
    final String mappedUrl = urlSet.rewrite(url);
    // The first field holds the rewritten URL, but the keys are looked up under the URL as it was
    // before rewriting.
    return new DiffRow2(mappedUrl, url, null, currentKeysFor(url));
  }

  public final int getSize() {
    return size;
  }

  @Override
  public final Object next() {
    return nextEntry();
  }
}
