package uk.co.mivotor.seospider.P.a;

import java.util.Collections;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

/**
 * POJO representing a "Crawl Diff" row, which consists of 2 URLs and 2 sets of FilterKey values.
 */
final class DiffRow {
  private final String encodedCurrUrl;
  private final String encodedPrevUrl;
  private final Set<SeoElementFilterKey> currKeys;
  private final Set<SeoElementFilterKey> prevKeys;

  DiffRow(
      String encodedCurrUrl,
      String encodedPrevUrl,
      Set<SeoElementFilterKey> currKeys,
      Set<SeoElementFilterKey> prevKeys) {
    this.encodedCurrUrl = encodedCurrUrl;
    this.encodedPrevUrl = encodedPrevUrl;
    // Null sets are replaced with empty ones so diffState() and the accessors never have to check
    // for null.
    this.currKeys = currKeys == null ? Collections.emptySet() : currKeys;
    this.prevKeys = prevKeys == null ? Collections.emptySet() : prevKeys;
  }

  /**
   * Gets URL.
   *
   * @param type The type of FilterKey for which to return the URL
   * @return The URL associated with the URL type
   */
  final String urlFor(id695894389 type) {
    final String url;
    // Current-side types choose the current URL and previous-side types the previous URL; any
    // other type throws.
    switch (type) {
      case ADDED:
      case NEW:
      case CURRENT:
      case PARITY_CURRENT:
        url = encodedCurrUrl;
        break;
      case REMOVED:
      case MISSING:
      case PREVIOUS:
      case PARITY_PREVIOUS:
        url = encodedPrevUrl;
        break;
      default:
        throw new IllegalArgumentException("Invalid type " + type);
    }
    return url;
  }

  /**
   * Gets other URL.
   *
   * @param type The type of FilterKey for which to return the other URL
   * @return The other URL associated with the type
   */
  final String otherUrlFor(id695894389 type) {
    final String url;
    // Mirror of urlFor(): returns the URL from the opposite crawl for the same type.
    switch (type) {
      case ADDED:
      case NEW:
      case CURRENT:
      case PARITY_CURRENT:
        url = encodedPrevUrl;
        break;
      case REMOVED:
      case MISSING:
      case PREVIOUS:
      case PARITY_PREVIOUS:
        url = encodedCurrUrl;
        break;
      default:
        throw new IllegalArgumentException("Invalid type " + type);
    }
    return url;
  }

  final Set<SeoElementFilterKey> currKeys() {
    return currKeys;
  }

  final Set<SeoElementFilterKey> prevKeys() {
    return prevKeys;
  }

  /**
   * Gets diff-state.
   *
   * @param key A key value to find a 'cross-referenced' value in the other set. For example, if key
   *            is from {@link #currKeys} then look for a missing key in {@link #prevKeys}
   * @return The diff-state for the key
   */
  final DiffState diffState(SeoElementFilterKey key) {
    // Branches are checked in order and the first match wins; a key in both sets, or in neither,
    // stays UNDEF.
    DiffState diffState = DiffState.UNDEF;
    // With no current keys at all, the URL is taken as absent from the current crawl, so the key
    // is MISSING rather than REMOVED.
    if (!hasCurrKeys() && prevKeys.contains(key)) {
      diffState = DiffState.MISSING;
    } else if (hasPrevKeys() && hasCurrKeys()
        && !prevKeys.contains(key) && currKeys.contains(key)) {
      diffState = DiffState.ADDED;
    } else if (hasCurrKeys() && prevKeys.contains(key) && !currKeys.contains(key)) {
      diffState = DiffState.REMOVED;
    } else if (!hasPrevKeys() && currKeys.contains(key)) {
      diffState = DiffState.NEW;
    }
    return diffState;
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.R.id406866189("DiffRow", this)
        .id1986286646("mCurrEncodedUrl", encodedCurrUrl)
        .id1986286646("mPrevEncodedUrl", encodedPrevUrl)
        .id1986286646("mCurrentFilterKeySet", currKeys)
        .id1986286646("mPrevFilterKeySet", prevKeys)
        .toString();
  }

  private boolean hasCurrKeys() {
    return !currKeys.isEmpty();
  }

  private boolean hasPrevKeys() {
    return !prevKeys.isEmpty();
  }
}
