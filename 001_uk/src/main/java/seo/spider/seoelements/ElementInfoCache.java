/*
 * Memoises hreflang validation for one record. The record's link details, effective canonical and
 * hreflang URL are read once in the constructor, and each distinct attribute is then validated
 * only once.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;

final class ElementInfoCache {
  final AbstractLink data;
  final List<LinkDetails> links;
  private final String sourceKey;
  @Nullable
  private final String targetKey;
  private final Map<StringPair, HreflangReport> cache = new HashMap<>();

  ElementInfoCache(final AbstractLink data) {
    this.data = data;
    this.links = data.getLinkDetails();

    this.sourceKey = HreflangValidator.getEffectiveCanonical(data);
    this.targetKey = HreflangValidator.getHreflangUrl(data);
  }

  final HreflangReport getOrCreate(
      final LinkDetails attr,
      final Function<AbstractLink, List<LinkDetails>> hreflangLinks) {
    // The key is only the attribute's URL and title; the hreflangLinks function is not part of it,
    // so a later call with a different function gets the first report.
    return cache.computeIfAbsent(
        new StringPair(attr.getUrl(), attr.getTitle()),
        __ -> HreflangValidator.validateLink(data, sourceKey, targetKey, attr, hreflangLinks));
  }
}
