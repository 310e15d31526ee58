package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * <p>The SoftwareVersion class represents a software version given as two or three numbers (e.g. "5.0" or "5.0.1"),
 * keeping the major and minor numbers and an optional tag.
 * Each SoftwareVersion object has a {@link #hashCode()} and {@link #equals(Object)} implementation, allowing for use
 * inside a Collection.</p>
 * <p>The {@link #isOutdatedBy(SoftwareVersion)} method allows for comparison against other SoftwareVersions.</p>
 *
 * @see #isOutdatedBy(SoftwareVersion)
 */
public class SoftwareVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One or two digit major, optional dot and minor, then an optional tag that must start with a
     * space, e.g. "5.0 Beta 2".
     */
    private static final String VERSION_REGEX = "(?<MAJOR>\\d\\d?)\\.?(?<MINOR>\\d\\d?)?(?<TAG> .+)?";
    private static final Pattern VERSION_PATTERN = Pattern.compile(VERSION_REGEX);

    private final int mMajorVersion;
    private final int mMinorVersion;

    private String mTag;

    /**
     * <p>Creates a SoftwareVersion object that represents the specified version, versionString must contain one or two '.'
     * separated integers e.g. 5.0 or 5.0.1, otherwise it'll throw an IllegalArgumentException.</p>
     *
     * @param versionString String representation of version.
     */
    public SoftwareVersion(String versionString) {
        if (versionString == null) {
            throw new IllegalArgumentException("null version string passed in");
        }

        // The third number is dropped before matching, so "5.0.1" and "5.0" give equal versions.
        final String versionWithoutPatchNumber = removePatchNumber(versionString);

        final Matcher matcher = VERSION_PATTERN.matcher(versionWithoutPatchNumber);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Invalid version string: '" + versionString + "'");
        }
        // Safe to parse: the regex allows at most two digits.
        mMajorVersion = Integer.parseInt(matcher.group("MAJOR"));

        final String minor = matcher.group("MINOR");
        // A string like "5" has no minor and becomes 5.0.
        if (minor != null && !minor.isEmpty()) {
            mMinorVersion = Integer.parseInt(minor);
        } else {
            mMinorVersion = 0;
        }

        final String tag = matcher.group("TAG");
        mTag = tag != null ? tag.trim() : "";
    }

    /**
     * Gets the normalised version string used to construct the software.
     *
     * @return String representation of version
     */
    public String getVersionString() {
        return mMajorVersion + "." + mMinorVersion + (mTag.isEmpty() ? "" : " " + mTag);
    }

    public final int getMajorVersion() {
        return mMajorVersion;
    }

    public final int getMinorVersion() {
        return mMinorVersion;
    }

    /**
     * Returns the beta number if beta, Integer.MAX_VALUE otherwise.
     * <p>
     * assumes that there is only one space in the beta tag, with the beta number after the space.
     *
     * @return beta number or Integer.MAX_VALUE
     */
    public final int getBetaNumber() {
        // Expects a tag like "Beta 3"; a tag with no number after a space throws when indexed or
        // parsed.
        if (isBeta()) {
            return Integer.parseInt(mTag.split(" ")[1]);
        }

        // MAX_VALUE makes a release rank above every beta of the same major and minor in the
        // comparisons below.
        return Integer.MAX_VALUE;
    }

    /**
     * Returns if this software is a beta, simply based on whether the beta tag is present.
     *
     * @return Boolean
     */
    public final boolean isBeta() {
        // Case sensitive: a tag of "beta 2" is not treated as a beta.
        return mTag.contains("Beta");
    }

    /**
     * Returns if this software has a tag (Beta/Alpha).
     *
     * @return Boolean
     */
    public final boolean hasTag() {
        return !mTag.isEmpty();
    }

    /**
     * Returns true if the current SoftwareVersion object represents an earlier beta of the
     * major-minor version specified in the parameter.
     *
     * @param softwareVersion SoftwareVersion to comparitively check against
     * @return Boolean
     */
    public final boolean isEarlierBetaOf(SoftwareVersion softwareVersion) {
        return isBeta()
                && softwareVersion.isBeta()
                && mMajorVersion == softwareVersion.mMajorVersion
                && mMinorVersion == softwareVersion.mMinorVersion
                && getBetaNumber() < softwareVersion.getBetaNumber();
    }

    /**
     * <p> Compares the 'other' software version against this one and returns true if the
     * this object represents a software earlier than the one specified by the 'other' version.</p>
     * <p>if the 'other' is a beta and this one is a release or they both refer to the same
     * beta, then it will return false</p>
     *
     * @param other SoftwareVersion to compare against
     * @return Boolean whether is outdated or not
     */
    public boolean isOutdatedBy(SoftwareVersion other) {
        // Same major and minor but lower beta number counts as outdated, so "5.0 Beta 1" is
        // outdated by "5.0 Beta 2" and by "5.0", but "5.0" is never outdated by a beta of 5.0.
        return isOlderThan(other)
                || mMajorVersion == other.mMajorVersion
                && mMinorVersion == other.mMinorVersion
                && getBetaNumber() < other.getBetaNumber();
    }


    public final boolean isSameRelease(SoftwareVersion other) {
        return mMajorVersion == other.mMajorVersion && mMinorVersion == other.mMinorVersion;
    }

    public final boolean isOlderThan(SoftwareVersion other) {
        return mMajorVersion < other.mMajorVersion
                || mMajorVersion == other.mMajorVersion
                && mMinorVersion < other.mMinorVersion;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mMajorVersion)
                .append(mMinorVersion)
                .append(mTag)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual;

        if (this == obj) {
            isEqual = true;
        } else if (!(obj instanceof SoftwareVersion)) {
            isEqual = false;
        } else {
            SoftwareVersion other = (SoftwareVersion) obj;
            isEqual = mMajorVersion == other.mMajorVersion
                    && mMinorVersion == other.mMinorVersion
                    && Objects.equals(mTag, other.mTag);
        }

        return isEqual;
    }

    @Override
    public String toString() {
        return "SoftwareVersion " + getVersionString();
    }

    /**
     * Backwards compatible for serialisation.
     *
     * @param ois Input stream
     * @throws java.io.IOException            Thrown
     * @throws java.lang.ClassNotFoundException Thrown
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Per spec.
        ois.defaultReadObject();

        // Handle backwards compatibility.
        if (mTag == null) {
            mTag = "";
        }
    }

    /**
     * Copies characters up to, but not including, the second period, e.g. "5.0.1 Beta 2" gives
     * "5.0".
     */
    private String removePatchNumber(String versionString) {
        StringBuilder versionWithoutPatchNumber = new StringBuilder();
        int periodsFound = 0;
        int i = 0;
        while (periodsFound != 2 && i < versionString.length()) {
            if (versionString.charAt(i) == '.') {
                periodsFound += 1;
            }
            if (periodsFound != 2) {
                versionWithoutPatchNumber.append(versionString.charAt(i));
            }
            i++;
        }
        return versionWithoutPatchNumber.toString();
    }

}
