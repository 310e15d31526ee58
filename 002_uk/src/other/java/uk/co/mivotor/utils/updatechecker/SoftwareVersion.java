package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Models a software version with major, minor version numbers and an optional tag.
 *
 * Examples:
 *
 * {@code
 * 17.2
 * 18.0 Beta 12
 * 16.3 Pro
 * }
 *
 */
public class SoftwareVersion implements Serializable {

  @Serial
  private static final long serialVersionUID = 1L;
  /**
   * Major and minor allow one or two digits each; the dot and minor are optional, and the tag must
   * begin with a space.
   */
  private static final String VERSION_REGEX = "(?<MAJOR>\\d\\d?)\\.?(?<MINOR>\\d\\d?)?(?<TAG> .+)?";
  private static final Pattern VERSION_PATTERN = Pattern.compile(VERSION_REGEX);

  private final int mMajorVersion;
  private final int mMinorVersion;

  private String mTag;

  /**
   * Construct a SoftwareVersion by parsing a version string.
   *
   * @param versionString the text representation of the version, must not be null
   * @throws IllegalArgumentException if a null value is passed in, or the parsing fails
   */
  public SoftwareVersion(final String versionString) {
    if (versionString == null) {
      throw new IllegalArgumentException("null version string passed in");
    }
    // Versions of the form "X.Y.Z", e.g. "18.0.1", don't match the pattern,
    // so everything from the second dot on is dropped before matching.
    final StringBuilder versionStrUpdated = new StringBuilder();
    int dotCount = 0;
    // Stops at the second dot, so "18.0.1 Beta 2" becomes "18.0" and its tag is lost.
    for (int i = 0; dotCount != 2 && i < versionString.length(); i++) {
      dotCount += versionString.charAt(i) == '.' ? 1 : 0;
      if (dotCount != 2) {
        versionStrUpdated.append(versionString.charAt(i));
      }
    }
    final String versionStringRegexReady = versionStrUpdated.toString();
    final Matcher versionRegexMatcher = VERSION_PATTERN.matcher(versionStringRegexReady);
    if (!versionRegexMatcher.matches()) {
      throw new IllegalArgumentException("Invalid version string: '" + versionString + "'");
    }

    mMajorVersion = Integer.parseInt(versionRegexMatcher.group("MAJOR"));

    final String justMinor = versionRegexMatcher.group("MINOR");
    // A missing minor, as in "17", becomes 0.
    if (justMinor == null || justMinor.isEmpty()) {
      mMinorVersion = 0;
    } else {
      mMinorVersion = Integer.parseInt(justMinor);
    }

    final String tagV = versionRegexMatcher.group("TAG");
    // Never null, so tag checks elsewhere can skip the null test.
    mTag = tagV == null ? "" : tagV.trim();
  }

  /**
   * Returns the version as text: major and minor, followed by the tag if there is one.
   */
  public String versionString() {
    return mMajorVersion + "." + mMinorVersion + (mTag.isEmpty() ? "" : " " + mTag);
  }

  /**
   * Returns the major version number, e.g. 17 for 17.7.
   */
  public final int major() {
    return mMajorVersion;
  }

  /**
   * Returns the minor version number, e.g. 7 for 17.7.
   */
  public final int minor() {
    return mMinorVersion;
  }

  /**
   * Returns the beta number, e.g. 5 for 18.0 Beta 5.
   */
  public final int betaNumber() {
    final int beta;
    if (isBeta()) {
      // Expects the tag as "Beta N"; another shape throws NumberFormatException or
      // ArrayIndexOutOfBoundsException.
      beta = Integer.parseInt(mTag.split(" ")[1]);
    } else {
      // A non-beta ranks above every beta of the same major and minor, so a release is newer than
      // its betas.
      beta = Integer.MAX_VALUE;
    }
    return beta;
  }

  /**
   * True for any tag containing "Beta", not just "Beta N".
   */
  public final boolean isBeta() {
    return mTag.contains("Beta");
  }

  /**
   * For example true when a version is tagged with "Pro", or "Beta X".
   */
  public final boolean hasTag() {
    return !mTag.isEmpty();
  }

  /**
   * True if this version and the given one are both Betas of the same major and
   * minor version, and the given one has a higher Beta number.
   *
   * @param other the other software version to be compared with the current version
   * @return boolean expressing whether other is a beta update to this
   */
  public final boolean isBetaUpdateTo(final SoftwareVersion other) {
    return isBeta() && other.isBeta()
        && mMajorVersion == other.mMajorVersion
        && mMinorVersion == other.mMinorVersion
        && betaNumber() < other.betaNumber();
  }

  /**
   * True if this {@link SoftwareVersion} represents a version before the one passed in.
   *
   * @param that the {@link SoftwareVersion} that this one will be compared against
   * @return true if this SoftwareVersion is before the one passed in, false otherwise.
   */
  public boolean isBehind(final SoftwareVersion that) {
    // For example 18.0 Beta 3 is behind 18.0 Beta 5 and behind 18.0, while 18.0 is not behind 18.0
    // Beta 5.
    return isBefore(that)
        || (mMajorVersion == that.mMajorVersion && mMinorVersion == that.mMinorVersion
            && betaNumber() < that.betaNumber());
  }

  /**
   * Returns true if this software version has the same Major and Minor
   * version numbers as the software version passed in.
   *
   * @see {@link #equals(Object)}
   *
   * @param swVersion the SW version to compare with.
   * @return True if this software version has the same Major and Minor
   *     version numbers as the software version passed in. False otherwise.
   */
  public final boolean hasSameMajorMinor(final SoftwareVersion swVersion) {
    return mMajorVersion == swVersion.mMajorVersion
        && mMinorVersion == swVersion.mMinorVersion;
  }

  /**
   * Helper method to decide if this version is before the <code>other</code> version;
   * tags are ignored in the comparison.
   *
   * @param other
   *          the other version to compare with
   * @return true if the <code>other</code> represents a later version, false otherwise.
   */
  public final boolean isBefore(final SoftwareVersion other) {
    return mMajorVersion < other.mMajorVersion
        || (mMajorVersion == other.mMajorVersion && mMinorVersion < other.mMinorVersion);
  }

  /**
   * @see #equals(Object)
   */
  @Override
  public int hashCode() {
    // Instances must never be used as hash keys; any call throws.
    throw new UnsupportedOperationException();
  }

  /**
   * Instances of this class are considered equal if they have the same major and minor versions and the same tag.
   */
  @Override
  public boolean equals(final Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof SoftwareVersion)) {
      return false;
    }

    final SoftwareVersion that = (SoftwareVersion) other;
    // Unlike isBefore and hasSameMajorMinor, the tag counts here, so "16.3 Pro" differs from
    // "16.3".
    return mMajorVersion == that.mMajorVersion
        && mMinorVersion == that.mMinorVersion
        && Objects.equals(mTag, that.mTag);
  }

  @Override
  public String toString() {
    return "SoftwareVersion " + versionString();
  }

  /**
   * Custom deserialisation to prevent NPE: a missing tag is set to empty.
   */
  @Serial
  private void readObject(final ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
    // Streams written without a tag would leave mTag null and break isBeta and versionString.
    inputStream.defaultReadObject();
    if (mTag == null) {
      mTag = "";
    }
  }
}
