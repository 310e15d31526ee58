/*
 * Maps URL strings to double scores while tracking the smallest and largest score ever set.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;

final class LinkScoreTable {
  private double minScore;
  private double maxScore;
  private final Map<String, Double> scoresByUrl;

  LinkScoreTable() {
    // Min and max are running extremes over every setScore call, so a value that is later
    // overwritten still counts. After setting -1 and then 0.25 for one URL, min stays -1.
    this.minScore = Double.MAX_VALUE;
    this.maxScore = Double.MIN_VALUE;
    this.scoresByUrl = new HashMap();
  }

  final void setScore(AbstractLink currentUrl, double score) {
    this.minScore = Math.min(this.minScore, score);
    this.maxScore = Math.max(this.maxScore, score);
    this.scoresByUrl.put(currentUrl.getUrl(), score);
  }

  final Optional<Double> getScore(AbstractLink currentUrl) {
    return Optional.ofNullable(this.scoresByUrl.get(currentUrl.getUrl()));
  }

  public final int size() {
    return this.scoresByUrl.size();
  }

  final double getMinScore() {
    return this.minScore;
  }

  final double getMaxScore() {
    return this.maxScore;
  }
}
