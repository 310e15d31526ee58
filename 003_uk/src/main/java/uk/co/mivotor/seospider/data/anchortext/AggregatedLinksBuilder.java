/*
 * Mutable, chainable builder for AggregatedLinks. Each setter stores one value and returns this
 * builder, and build() passes the builder to the constructor, which reads the package-private
 * fields directly. Unset values keep Java defaults: null text, zero counts, 0.0 percentage and
 * false.
 */
package uk.co.mivotor.seospider.data.anchortext;

public final class AggregatedLinksBuilder
{
  /**
   * Package-private so the AggregatedLinks constructor can read these fields without getters.
   */
  String anchorText;
  int altTextEqualsAnchorText;
  int linksCount;
  int uniqueLinksCount;
  double percentageOfTotalLinks;
  int followedLinksCount;
  int noFollowLinksCount;
  boolean nonDescriptive;

  public final AggregatedLinksBuilder setAnchorText(String anchorText)
  {
    this.anchorText = anchorText;
    return this;
  }

  public final AggregatedLinksBuilder setAltTextEqualsAnchorText(int altTextEqualsAnchorText) {
    this.altTextEqualsAnchorText = altTextEqualsAnchorText;
    return this;
  }

  public final AggregatedLinksBuilder setLinksCount(int linksCount) {
    this.linksCount = linksCount;
    return this;
  }

  public final AggregatedLinksBuilder setUniqueLinksCount(int uniqueLinksCount) {
    this.uniqueLinksCount = uniqueLinksCount;
    return this;
  }

  public final AggregatedLinksBuilder setPercentageOfTotalLinks(double percentageOfTotalLinks) {
    this.percentageOfTotalLinks = percentageOfTotalLinks;
    return this;
  }

  public final AggregatedLinksBuilder setFollowedLinksCount(int followedLinksCount) {
    this.followedLinksCount = followedLinksCount;
    return this;
  }

  public final AggregatedLinksBuilder setNoFollowLinksCount(int noFollowLinksCount) {
    this.noFollowLinksCount = noFollowLinksCount;
    return this;
  }

  public final AggregatedLinksBuilder setNonDescriptive(boolean nonDescriptive) {
    this.nonDescriptive = nonDescriptive;
    return this;
  }

  /**
   * Each call creates a new instance from the current values, so the builder can be changed and
   * built again without altering earlier results.
   */
  public final AggregatedLinks build() {
    return new AggregatedLinks(this);
  }
}
