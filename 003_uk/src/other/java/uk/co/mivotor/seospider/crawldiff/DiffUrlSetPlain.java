/*
 * URL mapper used when rewriting is off. Both mapping methods return their argument unchanged. The
 * only set it holds is computed once at construction from the two crawls' key sets.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.util.HashSet;
import java.util.Set;

public final class DiffUrlSetPlain implements UrlMapper {

  private final Set<String> urls;

  DiffUrlSetPlain(final Set<String> previousUrls, final Set<String> currentUrls) {
    // keys present in the current crawl but not in the previous one
    this.urls = new HashSet<>(currentUrls);
    this.urls.removeAll(previousUrls);
  }

  @Override
  public final String originalUrl(final String currentUrl) {
    return currentUrl;
  }

  @Override
  public final String rewrite(final String originalUrl) {
    return originalUrl;
  }

  @Override
  public final Set<String> getOriginalUrls() {
    // Returns the internal set itself, not a copy, so any change a caller makes to it also changes
    // this mapper.
    return urls;
  }
}
