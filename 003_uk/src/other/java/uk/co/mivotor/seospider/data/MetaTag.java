/*
 * Holds one meta tag as a name and content pair. Every path that sets either value, including
 * reading from a stream, cuts it to 4000 characters with TextTruncator. Instances can be written
 * and read back behind a leading long, have their strings replaced by a pool's instances, and
 * compare and hash by both values.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.TextTruncator;
import uk.co.mivotor.seospider.storage.StringPool;

public final class MetaTag {

  private static final long serialVersionUID = 1L;

  private static String description = "description";
  private static String keywords = "keywords";
  private static String fragment = "fragment";
  private static String robots = "robots";
  private static String robot = "robot";
  private static String googlebot = "googlebot";

  /**
   * An immutable list of the names treated as robots meta names: robot, robots and googlebot, in
   * that order.
   */
  public static final List<String> ROBOT_NAMES = List.of(robot, robots, googlebot);

  private String mName;
  private String mContent;

  public MetaTag(final String name, final String content) {

    // Both values pass through the truncator with a 4000 limit and a label. What the truncator
    // does with null is not decided here.
    mName = TextTruncator.truncate(name, 4000, "Meta mName");
    mContent = TextTruncator.truncate(content, 4000, "Meta mContent");
  }

  public final String getName() {
    return mName;
  }

  public final String getContent() {
    return mContent;
  }

  public final void setContent(String content) {
    mContent = TextTruncator.truncate(content, 4000, "Meta mContent");
  }

  /**
   * Measured on the stored, already truncated content, so the result is never above what the 4000
   * limit lets through.
   */
  public final int contentLength() {
    return mContent.length();
  }

  public final void write(final ObjectOutputStream stream) throws IOException {
    // Writes the long 1, then the name and then the content. At most 4000 chars use no more than
    // 12000 bytes in modified UTF-8, which is under the 65535-byte writeUTF limit.
    stream.writeLong(1);
    stream.writeUTF(mName);
    stream.writeUTF(mContent);
  }

  public static MetaTag read(ObjectInputStream stream) throws IOException {
    // Skips the leading long and reads the name before the content. The constructor applies the
    // truncation again.
    stream.readLong();
    return new MetaTag(stream.readUTF(), stream.readUTF());
  }

  /**
   * Replaces both fields with whatever the pool returns for them. The equality of the values is
   * kept.
   */
  public final void translate(StringPool pool) {
    mName = pool.intern(mName);
    mContent = pool.intern(mContent);
  }

  @Override
  public final int hashCode() {
    // Hashes the same two fields that equals compares, in the same order, so equal tags hash
    // alike.
    return new HashCodeBuilder(17, 37)
        .append(mName)
        .append(mContent)
        .toHashCode();
  }

  @Override
  public final boolean equals(Object o) {
    boolean result = false;
    if (this == o) {
      result = true;
    } else if (!(o instanceof MetaTag)) {
      result = false;
    } else {
      MetaTag rhs = (MetaTag) o;
      // Objects.equals makes two null fields count as equal.
      result = Objects.equals(mName, rhs.mName) && Objects.equals(mContent, rhs.mContent);
    }
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("Meta [");
    sb.append("content=").append(mContent);
    sb.append(", name=").append(mName);
    sb.append("]");
    return sb.toString();
  }
}
