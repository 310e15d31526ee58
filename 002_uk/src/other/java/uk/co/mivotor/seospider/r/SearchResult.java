/*
 * Holds a search result's URL and score, rejecting a null URL at construction; toString lists both
 * under the keys mUrl and mScore.
 */
package uk.co.mivotor.seospider.r;

import java.util.Objects;

import uk.co.mivotor.utils.R.id406866189;

/** Search result. */
public final class SearchResult {
  private String url;
  private double score;

  public SearchResult(String url, double score) {
    this.url = Objects.requireNonNull(url);
    this.score = score;
  }

  public final String getUrl() {
    return url;
  }

  public final double getScore() {
    return score;
  }

  @Override
  public final String toString() {
    return new id406866189("SearchResult", this)
        .id1986286646("mUrl", url)
        .id1986286646("mScore", score)
        .toString();
  }
}
