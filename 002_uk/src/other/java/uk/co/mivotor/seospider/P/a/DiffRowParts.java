package uk.co.mivotor.seospider.P.a;

import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * The components of a diff row: two URLs and their associated filter keys.
 */
final class DiffRowParts {

  /**
   * Carries the encoded forms of both URLs; either may refer to a URL present in only one crawl.
   */
  final String encodedCurrUrl;
  final String encodedPrevUrl;
  /**
   * Either set may be null here; DiffRow replaces null with an empty set.
   */
  final Set<SeoElementFilterKey> currKeys;
  final Set<SeoElementFilterKey> prevKeys;

  DiffRowParts(String encodedCurrUrl, String encodedPrevUrl,
      Set<SeoElementFilterKey> currKeys, Set<SeoElementFilterKey> prevKeys) {
    this.encodedCurrUrl = encodedCurrUrl;
    this.encodedPrevUrl = encodedPrevUrl;
    this.currKeys = currKeys;
    this.prevKeys = prevKeys;
  }
}
