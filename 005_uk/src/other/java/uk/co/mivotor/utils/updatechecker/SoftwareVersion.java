package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Software version object, contains useful meta information and the actual version string.
 */
public class SoftwareVersion implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Major and minor are one or two digits each, and the tag must start with a space: "19.0 Beta 2"
   * gives 19, 0 and "Beta 2".
   */
  private static final Pattern VERSION_PATTERN =
    Pattern.compile("(?<MAJOR>\\d\\d?)\\.?(?<MINOR>\\d\\d?)?(?<TAG> .+)?");

  private final int mMajorVersion;
  private final int mMinorVersion;

  private String mTag;

  public SoftwareVersion(final String applicationVersion)
  {
    if (applicationVersion == null)
    {
      throw new IllegalArgumentException("null version string passed in");
    }

    String filtered = applicationVersion;

    // to remove superfluous version number, such as 19.0.4.1, only keep the 19.0 part
    StringBuilder sb = new StringBuilder();
    int cnt = 0;
    for (int i = 0; cnt != 2 && i < filtered.length(); i++)
    {
      cnt += filtered.charAt(i) == '.' ? 1 : 0;
      if (cnt != 2)
      {
        sb.append(filtered.charAt(i));
      }
    }
    filtered = sb.toString();

    Matcher matcher = VERSION_PATTERN.matcher(filtered);
    if (!matcher.matches())
    {
      throw new IllegalArgumentException("Invalid version string: '" + applicationVersion + "'");
    }

    mMajorVersion = Integer.parseInt(matcher.group("MAJOR"));
    final String minor = matcher.group("MINOR");
    if (minor != null && !minor.isEmpty())
    {
      mMinorVersion = Integer.parseInt(minor);
    }
    else
    {
      // No minor version (e.g. "11" or "12") is treated as a minor version of 0
      mMinorVersion = 0;
    }

    final String tag = matcher.group("TAG");
    // An empty tag means a release build; it is never null.
    mTag = tag != null ? tag.trim() : "";
  }

  public String getDisplayVersion()
  {
    // The minor part is always shown, so input "11" displays as "11.0".
    return mMajorVersion + "." + mMinorVersion + (mTag.isEmpty() ? "" : " " + mTag);
  }

  public int getMajorVersion()
  {
    return mMajorVersion;
  }

  public int getMinorVersion()
  {
    return mMinorVersion;
  }

  public int getBetaVersion()
  {
    if (isBeta())
    {
      String[] parts = mTag.split(" ");
      // Expects a tag of the form "Beta N"; another form throws NumberFormatException or
      // ArrayIndexOutOfBoundsException.
      return Integer.parseInt(parts[1]);
    }
    else
    {
      // non-beta version number is greater than any beta number
      return Integer.MAX_VALUE;
    }
  }

  public String getTag()
  {
    return mTag;
  }

  public double getAsDouble()
  {
    // Minor is concatenated as text, so 19.10 and 19.1 both give 19.1 and 19.2 is greater than
    // 19.10.
    return Double.valueOf(mMajorVersion + "." + mMinorVersion);
  }

  public boolean isBeta()
  {
    // Any tag containing "Beta" counts, so getBetaVersion may throw on tags that are not "Beta N".
    return mTag.contains("Beta");
  }

  public boolean isPreReleaseBuild()
  {
    return (!mTag.isEmpty());
  }

  public boolean isOlderBeta(SoftwareVersion other)
  {
    return isBeta() &&
      other.isBeta() &&
      mMajorVersion == other.getMajorVersion() &&
      mMinorVersion == other.getMinorVersion() &&
      getBetaVersion() < other.getBetaVersion(); // test it considering non-beta has MAX_VALUE
  }

  /**
   * Returns true if and only if this version is older than the given version, as per
   * {@link #isOlderThan(uk.co.mivotor.utils.updatechecker.SoftwareVersion)},
   * or, if major and minor versions are equal, this version has a lower beta number
   * (as per {@link #getBetaVersion()}, a non-beta version counts as newer than any beta).
   * @param other other version to test
   * @return true if older, false otherwise
   */
  public boolean isOlderThanRespectingTag(SoftwareVersion other)
  {
    return isOlderThan(other) ||
      (mMajorVersion == other.mMajorVersion &&
       mMinorVersion == other.mMinorVersion &&
       getBetaVersion() < other.getBetaVersion());
  }

  public boolean isSameAs(SoftwareVersion other)
  {
    return mMajorVersion == other.mMajorVersion && mMinorVersion == other.mMinorVersion;
  }

  public boolean isOlderThan(SoftwareVersion other)
  {
    // Check the major version, if it is older than other's, this is older.
    // Otherwise check the minor version.
    return mMajorVersion < other.mMajorVersion
           || (mMajorVersion == other.mMajorVersion && mMinorVersion < other.mMinorVersion);
  }

  @Override
  public int hashCode()
  {
    // Instances must not be used as hash keys, because this always throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }

    if (!(obj instanceof SoftwareVersion))
    {
      return false;
    }

    final SoftwareVersion other = (SoftwareVersion)obj;
    // Unlike isSameAs, the tag is compared too.
    return mMajorVersion == other.mMajorVersion &&
           mMinorVersion == other.mMinorVersion &&
           Objects.equals(mTag, other.mTag);
  }

  @Override
  public String toString()
  {
    return "SoftwareVersion " + getDisplayVersion();
  }

  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
  {
    ois.defaultReadObject();

    // Ensure the tag is never null after deserialization
    if (mTag == null)
    {
      mTag = "";
    }
  }
}
