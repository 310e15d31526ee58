/*
 * Holds one graph node's inbound link URLs and its outbound link count.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

final class LinkScoreGraphNode {
  private final List<String> inLinks;
  private final long outLinkCount;

  LinkScoreGraphNode(List<String> inLinks, long outLinkCount) {
    // The list is stored as passed, without copying.
    this.inLinks = inLinks;
    this.outLinkCount = outLinkCount;
  }

  final List<String> getInLinks() {
    return this.inLinks;
  }

  final long getOutLinkCount() {
    return this.outLinkCount;
  }

  @Override
  public final String toString() {
    // Sorting changes the stored in-link list itself, so callers of getInLinks see sorted order
    // after toString runs.
    Collections.sort(this.inLinks);
    return "LinkScoreGraphNode [mNumInlinks=" + this.inLinks.size() + System.lineSeparator() + ", mNumOutlinks=" + this.outLinkCount + System.lineSeparator() + ", mInLinks=" + StringUtils.join(this.inLinks, System.lineSeparator()) + "]";
  }
}
