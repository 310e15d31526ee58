package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Class for sitemap hreflang data.
 */
public final class HreflangData {

  /**
   * Holds a sitemap URL and its hreflang links grouped by encoded loc; an empty string stands for
   * no sitemap.
   */
  private static final String EMPTY_STR = "";
  /***
   * Sitemap Reference in encoded form.
   */
  private String encodedSitemapUrl = EMPTY_STR;
  /***
   * Keeps all the hreflang links belonged to the page.
   */
  private Map<String, List<HreflangSitemapLink>> locMap;

  /**
   * Starts with no sitemap and an empty map.
   */
  public HreflangData(){
    encodedSitemapUrl = EMPTY_STR;
    locMap = new HashMap<>();
  }

  /**
   * The argument is stored as given, and the map starts empty.
   */
  public HreflangData(String encodedSitemapUrl){
    this.encodedSitemapUrl = encodedSitemapUrl;
    locMap = new HashMap<>();
  }

  public final String getEncodedSitemapUrl() {
    return encodedSitemapUrl;
  }

  public final void setEncodedSitemapUrl(final String encodedSitemapUrl) {
    this.encodedSitemapUrl = encodedSitemapUrl;
  }

  /**
   * Returns the live map, so a caller's changes alter this object directly.
   */
  public final Map<String, List<HreflangSitemapLink>> getLocMap() {
    return locMap;
  }

  /**
   * Returns a new flattened list; changing it leaves the map untouched.
   */
  public final List<HreflangSitemapLink> getAllLinks() {
    return locMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
  }

  /**
   * Looks only at the map, so data with a sitemap URL but no links still counts as empty.
   */
  public final boolean isEmpty() {
    return locMap.isEmpty();
  }

  /**
   * Resets the sitemap URL to the empty string as well as emptying the map. The map instance
   * itself is kept.
   */
  public final void clear() {
    encodedSitemapUrl = EMPTY_STR;
    locMap.clear();
  }

  public final void addLinks(final String encodedLoc,
      final List<HreflangSitemapLink> hreflangSitemapLinks) {
    // Every link has its length limits enforced before any of them is stored.
    hreflangSitemapLinks.forEach(Link::enforceLimits);
    // Links for the same loc are appended, so duplicates are kept.
    locMap.computeIfAbsent(encodedLoc, key -> new ArrayList<>())
        .addAll(hreflangSitemapLinks);
  }

  /***
   *
   * Copies data form other HreflangData
   */
  public final void copyFrom(final HreflangData other) {
    // Copies the map shallowly, so this object and other end up sharing the same link lists.
    clear();
    // clear ran first, so after the putAll only the locs of other remain; none of this object's
    // earlier locs survive.
    this.encodedSitemapUrl = other.encodedSitemapUrl;
    this.locMap.putAll(other.locMap);
  }

  /***
   *
   * Adds the links of other HreflangData to this one, appended per loc as addLinks does
   */
  public final void add(final HreflangData other) {
    // The sitemap URL is left as it is. These links do not pass through enforceLimits here, unlike
    // in addLinks.
    other.locMap.forEach((loc, links) -> locMap.computeIfAbsent(loc, key -> new ArrayList<>()).addAll(links));
  }

  @Override
  public final String toString() {

    // The field names in the output carry an "m" prefix, which differs from the Java field names.
    return new PrefixedToStringBuilder("HreflangData", this)
        .append("mEncodedSitemapUrl", encodedSitemapUrl)
        .append("mLocMap", locMap)
        .toString();
  }
}
