package uk.co.mivotor.seospider.embeddings;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Notification generated during embedding collection.
 *
 * @param url source URL for the embedding
 * @param vector parsed vector values extracted from persisted provider metrics
 * @param current zero-based index of the entry in the source store
 * @param total number of entries in the provider's store
 */
public record EmbeddingNotification(String url, double[] vector, int current, int total) {

  /**
   * Comparison is by content, including vector elements, unlike the record's default reference
   * comparison of arrays.
   */
  @Override
  public final boolean equals(final Object o) {
    boolean state = false;
    if (this == o) {
      state = true;
    } else if (o instanceof EmbeddingNotification notification) {
      state =
          (new EqualsBuilder())
              .append(this.url, notification.url)
              .append(this.vector, notification.vector)
              .append(this.current, notification.current)
              .append(this.total, notification.total)
              .isEquals();
    }
    return state;
  }

  /**
   * The hash is computed from vector contents, consistent with equals.
   */
  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37))
        .append(this.url)
        .append(this.vector)
        .append(this.current)
        .append(this.total)
        .toHashCode();
  }

  /**
   * Prints vector contents rather than the array reference.
   */
  @Override
  public final String toString() {
    return (new PrefixedToStringBuilder("EmbeddingNotification", this))
        .append("url", this.url)
        .append("vector", this.vector)
        .append("current", this.current)
        .append("total", this.total)
        .toString();
  }
}
