/*
 * Parses version strings into a major number, a minor number and a tag, then orders versions by
 * them. The constructor first cuts the input at its second dot, then matches it against a pattern.
 * A missing minor becomes 0 and a missing tag becomes empty. Comparisons use major, then minor,
 * and, where tags are respected, the build number that follows "Beta" in the tag.
 */
package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SoftwareVersion has a number of versions to caters for different scenarios
 * Examples include:
 * 10.3
 * 11.0 beta 1
 * 11.0 RC2
 * 11.0
 */
public class SoftwareVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * MAJOR and MINOR are one or two digits each, the dot is optional and TAG must begin with a
     * space; so "11.0 RC2" gives 11, 0 and " RC2", and "110" also parses as 11.0.
     */
    private static final Pattern versionPattern = Pattern.compile("(?<MAJOR>\\d\\d?)\\.?(?<MINOR>\\d\\d?)?(?<TAG> .+)?");

    private final int mMajorVersion;
    private final int mMinorVersion;

    /**
     * Not final so readObject can turn a null into an empty string; after construction it is never
     * null.
     */
    private String mTag;

    public SoftwareVersion(String version) {
        if (version == null) {
            throw new IllegalArgumentException("null version string passed in");
        }

        // For "10.3.2 beta 1" this keeps only "10.3", so anything after a second dot, including a
        // tag, is dropped before matching.
        String trimmed = truncateToMajorMinor(version);
        Matcher m;

        if (!(m = versionPattern.matcher(trimmed)).matches()) {
            throw new IllegalArgumentException("Invalid version string: '" + version + "'");
        }

        mMajorVersion = Integer.parseInt(m.group("MAJOR"));

        String minor = m.group("MINOR");
        if (minor == null || minor.isEmpty()) {
            mMinorVersion = 0;
        } else {
            mMinorVersion = Integer.parseInt(minor);
        }

        String tag = m.group("TAG");
        // The tag is stored trimmed, so " RC2" becomes "RC2"; getDisplayVersion adds the single
        // space back.
        mTag = (tag != null) ? tag.trim() : "";
    }

    public String getDisplayVersion() {
        return mMajorVersion + "." + mMinorVersion + (mTag.isEmpty() ? "" : " " + mTag);
    }

    public int getMajorVersion() {
        return mMajorVersion;
    }

    public int getMinorVersion() {
        return mMinorVersion;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Joins the numbers as text, so 10.12 becomes 10.12 and sorts below 10.3 as a double, while
     * isOlderThan treats minor 12 as newer than 3.
     */
    public double getAsDouble() {
        return Double.valueOf(mMajorVersion + "." + mMinorVersion);
    }

    public boolean isBeta() {
        // The match is case-sensitive: a tag "beta 1" does not count as a beta, only one
        // containing "Beta".
        return mTag.contains("Beta");
    }

    public boolean isPreReleaseBuild() {
        return !mTag.isEmpty();
    }

    /**
     * True only when both are betas of the same major.minor and this build number is lower, e.g.
     * "11.0 Beta 1" versus "11.0 Beta 3".
     */
    public boolean isOlderBeta(SoftwareVersion otherVersion) {
        return isBeta()
                && otherVersion.isBeta()
                && mMajorVersion == otherVersion.getMajorVersion()
                && mMinorVersion == otherVersion.getMinorVersion()
                && getBetaBuildNumber() < otherVersion.getBetaBuildNumber();
    }

    /**
     * Returns true if this version is older than otherVersion. We take into
     * account the tag too: for the same major and minor version, a beta is
     * older than a later beta or a build without a beta tag.
     */
    public boolean isOlderThanRespectingTag(SoftwareVersion otherVersion) {
        // A non-beta tag maps to Integer.MAX_VALUE, so "11.0 Beta 2" is older than "11.0" (2 <
        // MAX), while "11.0 RC2" is not older than "11.0" (MAX is not less than MAX).
        return isOlderThan(otherVersion)
                || (mMajorVersion == otherVersion.mMajorVersion &&
                    mMinorVersion == otherVersion.mMinorVersion &&
                    getBetaBuildNumber() < otherVersion.getBetaBuildNumber());
    }

    public boolean isOlderThan(SoftwareVersion otherVersion) {
        return mMajorVersion < otherVersion.mMajorVersion
                || (mMajorVersion == otherVersion.mMajorVersion && mMinorVersion < otherVersion.mMinorVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mMajorVersion, mMinorVersion, mTag);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SoftwareVersion)) {
            return false;
        }

        SoftwareVersion other = (SoftwareVersion) obj;

        return mMajorVersion == other.mMajorVersion
                && mMinorVersion == other.mMinorVersion
                && Objects.equals(mTag, other.mTag);
    }

    @Override
    public String toString() {
        return "SoftwareVersion " + getDisplayVersion();
    }

    /**
     * If the stream leaves mTag null, it is reset to empty so that isBeta, getDisplayVersion and
     * getBetaBuildNumber can call methods on it.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (mTag == null) {
            mTag = "";
        }
    }

    /**
     * Copies characters up to the second dot and stops there: for "1.2.3", characters '1', '.' and
     * '2' are kept, the second '.' sets dots to 2 and ends the loop.
     */
    private static String truncateToMajorMinor(String version) {
        StringBuilder result = new StringBuilder();
        int dots = 0;

        for (int i = 0; dots != 2 && i < version.length(); i++) {
            dots += (version.charAt(i) == '.') ? 1 : 0;
            if (dots != 2) {
                result.append(version.charAt(i));
            }
        }

        return result.toString();
    }

    private int getBetaBuildNumber() {
        // Takes the second space-separated word of the tag: "Beta 3" gives 3. A word that is not a
        // number throws NumberFormatException, which is an IllegalArgumentException. Non-beta
        // versions return MAX_VALUE, so they rank after every numbered beta of the same
        // major.minor.
        return isBeta() ? Integer.parseInt(mTag.split(" ")[1]) : Integer.MAX_VALUE;
    }
}
