package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Representation of the version string of the software.
 *
 * Whilst this is stored as a major/minor version under the hood, this can be in a variety of formats when given as a
 * string, including: x, x.y and x.yy (where x and y are one or two digit numbers).
 *
 * It can also be postfixed with a tag, for example Beta 1 (hence the version 22.0 Beta 1).
 */
public class SoftwareVersion implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Major is one or two digits, then an optional dot, then an optional one- or two-digit minor,
   * then an optional tag that starts with a space. Because the dot is optional, "105" parses as
   * major 10, minor 5.
   */
  private static final Pattern VERSION_PATTERN = Pattern.compile("(?<MAJOR>\\d\\d?)\\.?(?<MINOR>\\d\\d?)?(?<TAG> .+)?");

  private final int mMajorVersion;
  private final int mMinorVersion;
  /**
   * Not final so readObject can replace a null tag. It is never null after construction or
   * deserialisation.
   */
  private String mTag;

  /**
   * @param versionString the version string to parse, must not be null
   * @throws IllegalArgumentException when the versionString does not match the expected version format
   */
  public SoftwareVersion(final String versionString) {
    if (versionString == null) {
      throw new IllegalArgumentException("null version string passed in");
    }

    // Worked example: "10.4.7" becomes "10.4" before matching, so the patch part is dropped and
    // does not affect equality or ordering.
    final Matcher m = VERSION_PATTERN.matcher(truncateAtSecondDot(versionString)); // truncate to handle versions such as 10.4.7
    if (!m.matches()) {
      throw new IllegalArgumentException("Invalid version string: '" + versionString + "'");

    } else {
      mMajorVersion = Integer.parseInt(m.group("MAJOR"));

      final String minor = m.group("MINOR");
      // "22" gives minor 0, so "22" and "22.0" are equal.
      mMinorVersion = minor != null && !minor.isEmpty() ? Integer.parseInt(minor) : 0;

      final String tag = m.group("TAG");
      // "22.0 Beta 1" keeps the tag "Beta 1". With no tag the value is "", never null.
      mTag = tag != null ? tag.trim() : "";
    }
  }

  /**
   * @return a string suitable for display in the UI
   */
  public final String getDisplayString() {
    return mMajorVersion + "." + mMinorVersion + (mTag.isEmpty() ? "" : " " + mTag);
  }

  /**
   * The major version.
   */
  public final int getMajorVersion() {
    return mMajorVersion;
  }

  /**
   * The minor version.
   */
  public final int getMinorVersion() {
    return mMinorVersion;
  }

  /**
   * @return beta number eg the ## in <br>Beta ## <br>Or Integer.MAX_VALUE if this is not a beta (making release
   * versions appear newer than betas of the same major and minor version)
   */
  private int getBetaNumber() {
    // Reads the second space-separated token of the tag: "Beta 3" gives 3. A release returns
    // MAX_VALUE, so 22.0 Beta 3 is behind 22.0.
    return isBeta() ? Integer.parseInt(mTag.split(" ")[1]) : Integer.MAX_VALUE;
  }

  /**
   * @return whether this is a beta
   */
  public final boolean isBeta() {
    return mTag.contains("Beta");
  }

  /**
   * @param other
   * @return true when a beta update can be installed from this version to the other version
   */
  public final boolean isBetaUpdateTo(final SoftwareVersion other) {
    // True only when both are betas of the same major.minor and the other has a higher beta
    // number, for example 22.0 Beta 1 to 22.0 Beta 2.
    return (isBeta() && other.isBeta())
        && mMajorVersion == other.mMajorVersion
        && mMinorVersion == other.mMinorVersion
        && getBetaNumber() < other.getBetaNumber();
  }

  /**
   * @param other
   * @return true if this version is an earlier version than the other passed in. eg V9 is less than V10 beta 1 and
   * V9.0 is less than V9.1
   */
  public final boolean isBehind(final SoftwareVersion other) {
    // && binds tighter than ||, so this reads as: older major.minor, or same major.minor with a
    // lower beta number.
    return isOlderThan(other)
        || mMajorVersion == other.mMajorVersion
        && mMinorVersion == other.mMinorVersion
        && getBetaNumber() < other.getBetaNumber();
  }

  /**
   * @param other
   * @return true if this has the same major and minor version as the other passed in
   */
  public final boolean hasSameMajorAndMinor(final SoftwareVersion other) {
    return mMajorVersion == other.mMajorVersion && mMinorVersion == other.mMinorVersion;
  }

  /**
   * @param other
   * @return true if this version has a lower major or minor version than other
   */
  public final boolean isOlderThan(final SoftwareVersion other) {
    return mMajorVersion < other.mMajorVersion
        || mMajorVersion == other.mMajorVersion && mMinorVersion < other.mMinorVersion;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal versions hash equally.
    return new HashCodeBuilder(17, 37).append(mMajorVersion).append(mMinorVersion).append(mTag).toHashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof SoftwareVersion)) {
      return false;
    } else {
      final SoftwareVersion other = (SoftwareVersion) obj;
      return mMajorVersion == other.mMajorVersion
          && mMinorVersion == other.mMinorVersion
          && Objects.equals(mTag, other.mTag);
    }
  }

  @Override
  public String toString() {
    return "SoftwareVersion " + getDisplayString();
  }

  private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();

    // Streams that carry no tag value leave mTag null after default reading. Setting it to ""
    // keeps the isEmpty and contains calls safe.
    if (mTag == null) {
      mTag = "";
    }
  }

  /*
  Example: truncateAtSecondDot("1.2.3") => "1.2"
   */
  private static String truncateAtSecondDot(final String s) {
    final StringBuilder result = new StringBuilder();
    int dotCount = 0;
    int index = 0;

    // Copies characters up to, but not including, the second dot. A string with fewer than two
    // dots is returned whole.
    while (dotCount != 2 && index < s.length()) {
      dotCount += s.charAt(index) == '.' ? 1 : 0;
      if (dotCount != 2) {
        result.append(s.charAt(index));
      }
      index++;
    }

    return result.toString();
  }
}
