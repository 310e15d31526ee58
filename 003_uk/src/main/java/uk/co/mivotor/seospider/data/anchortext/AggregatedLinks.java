/*
 * Immutable result row for one anchor-text group, holding the counts, share and descriptiveness
 * flag computed by the aggregator. Instances are made only through AggregatedLinksBuilder, whose
 * package-private fields the constructor copies one for one, so every value is fixed once build()
 * returns.
 */
package uk.co.mivotor.seospider.data.anchortext;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class AggregatedLinks
{
  /**
   * Group key: the alt text when the link has a non-empty one, otherwise the anchor text, with a
   * missing anchor text given as an empty string.
   */
  private final String anchorText;
  private final int altTextEqualsAnchorText;
  private final int linksCount;
  private final int uniqueLinksCount;
  /**
   * Percentage rounded to two decimals, e.g. 3 links out of 8 stored as 37.5.
   */
  private final double percentageOfTotalLinks;
  private final int followedLinksCount;
  private final int noFollowLinksCount;
  private final boolean nonDescriptive;

  /**
   * Package-private so that callers outside this package must go through
   * AggregatedLinksBuilder.build().
   */
  AggregatedLinks(AggregatedLinksBuilder builder)
  {
    this.anchorText = builder.anchorText;
    this.altTextEqualsAnchorText = builder.altTextEqualsAnchorText;
    this.linksCount = builder.linksCount;
    this.uniqueLinksCount = builder.uniqueLinksCount;
    this.percentageOfTotalLinks = builder.percentageOfTotalLinks;
    this.followedLinksCount = builder.followedLinksCount;
    this.noFollowLinksCount = builder.noFollowLinksCount;
    this.nonDescriptive = builder.nonDescriptive;
  }

  public final String getAnchorText()
  {
    return this.anchorText;
  }

  public final int getAltTextEqualsAnchorText() {
    return this.altTextEqualsAnchorText;
  }

  public final int getLinksCount() {
    return this.linksCount;
  }

  public final int getUniqueLinksCount() {
    return this.uniqueLinksCount;
  }

  public final double getPercentageOfTotalLinks() {
    return this.percentageOfTotalLinks;
  }

  public final int getFollowedLinksCount() {
    return this.followedLinksCount;
  }

  public final int getNoFollowLinksCount() {
    return this.noFollowLinksCount;
  }

  public final boolean isNonDescriptive() {
    return this.nonDescriptive;
  }

  @Override
  public final String toString()
  {
    // Labels carry an "m" prefix and the class label differs from the class name, so logs and
    // tests that match this text must follow these strings.
    return new PrefixedToStringBuilder("AnchorTextAggregatedLinks", this)
            .append("mAnchorText", this.anchorText)
            .append("mAltTextEqualsAnchorText", this.altTextEqualsAnchorText)
            .append("mLinksCount", this.linksCount)
            .append("mUniqueLinksCount", this.uniqueLinksCount)
            .append("mPercentageOfTotalLinks", this.percentageOfTotalLinks)
            .append("mFollowedLinksCount", this.followedLinksCount)
            .append("mNoFollowLinksCount", this.noFollowLinksCount)
            .append("mNonDescriptive", this.nonDescriptive)
            .toString();
  }
}
