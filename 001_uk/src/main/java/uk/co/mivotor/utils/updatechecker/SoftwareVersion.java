package uk.co.mivotor.utils.updatechecker;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Major and minor version with an optional tag.
 *
 * Version strings are a major version, an optional '.' and minor version
 * and an optional tag after a space, e.g. "19.0 Beta 2".
 * Anything from a second '.' onwards is ignored.
 */
public class SoftwareVersion implements Serializable {

	/**
	 * Major and minor allow one or two digits each; the dot and minor are optional and a tag needs
	 * a leading space.
	 */
	private static final long serialVersionUID = 1L;
	private static final String VERSION_PATTERN_TEXT = "(?<MAJOR>\\d\\d?)\\.?(?<MINOR>\\d\\d?)?(?<TAG> .+)?";
	private static final Pattern VERSION_PATTERN = Pattern.compile(VERSION_PATTERN_TEXT);

	private final int mMajorVersion;
	private final int mMinorVersion;
	private String mTag;


	@JsonCreator
	public SoftwareVersion(final String pVersionString) {
		Matcher lVersionParts;

		if (pVersionString == null) {
			throw new IllegalArgumentException("null version string passed in");
		}

		String lSimpleVersionString = pVersionString;

		final StringBuilder sb = new StringBuilder();
		int dotCount = 0;
		// Copies up to the second dot, so "19.0.1 Beta" becomes "19.0" and any tag after it is
		// lost.
		for (int i = 0; dotCount != 2 && i < lSimpleVersionString.length(); i++) {
			final char c = lSimpleVersionString.charAt(i);
			dotCount += (c == '.') ? 1 : 0;

			if (dotCount != 2) {
				sb.append(lSimpleVersionString.charAt(i));
			}
		}
		lSimpleVersionString = sb.toString();

		lVersionParts = VERSION_PATTERN.matcher(lSimpleVersionString);

		if (! lVersionParts.matches()) {
			throw new IllegalArgumentException("Invalid version string: '" + pVersionString + "'");
		}

		mMajorVersion = Integer.parseInt(lVersionParts.group("MAJOR"));

		String lMinorVersion = lVersionParts.group("MINOR");

		// Minor version is optional; defaults to 0 if not present...
		if (lMinorVersion == null || lMinorVersion.isEmpty()) {
			mMinorVersion = 0;
		} else {
			mMinorVersion = Integer.parseInt(lMinorVersion);
		}

		// The tag is optional; an empty string if not present...
		String lTag = lVersionParts.group("TAG");

		mTag = lTag != null ? lTag.trim() : "";
	}

	@JsonValue
	public String toVersionString() {
		// A missing minor is printed as 0, so "19" becomes "19.0".
		return mMajorVersion + "." + mMinorVersion + (mTag.isEmpty() ? "" : " " + mTag);
	}

	public final int getMajor() {
		return mMajorVersion;
	}

	public final int getMinor() {
		return mMinorVersion;
	}

	/**
	 * Expects a tag like "Beta 2"; non-betas give Integer.MAX_VALUE so that a release sorts after
	 * any beta of its base.
	 */
	public final int getBetaNumber() {
		if (isBeta()) {
			return Integer.parseInt(mTag.split(" ")[1]);
		} else {
			return Integer.MAX_VALUE;
		}
	}

	public final boolean isBeta() {
		return mTag.contains("Beta");
	}

	public final boolean hasTag() {
		return ! mTag.isEmpty();
	}

	/**
	 * Tells whether this version is an older beta of the specified version
	 * @param pSoftwareVersion the version to compare
	 * @return true if this version is a beta older than the specified version, otherwise false
	 */
	public final boolean isOlderBetaOf(final SoftwareVersion pSoftwareVersion) {
		boolean lIsOlderBeta = false;
		if (isBeta() && pSoftwareVersion.isBeta()) {
			if (mMajorVersion == pSoftwareVersion.mMajorVersion
					&& mMinorVersion == pSoftwareVersion.mMinorVersion
					&& getBetaNumber() < pSoftwareVersion.getBetaNumber()) {
				lIsOlderBeta = true;
			}
		}

		return lIsOlderBeta;
	}

	/**
	 * Tells whether this version is older than the specified version
	 * @param pSoftwareVersion the version to compare
	 * @return true if this version is older than the specified version, otherwise false
	 */
	public boolean isOlderThan(final SoftwareVersion pSoftwareVersion) {
		// With equal bases, "19.0 Beta 2" is older than "19.0 Beta 3" and than "19.0", but "19.0"
		// is not older than a beta.
		return isLowerBaseThan(pSoftwareVersion) ||
				(mMajorVersion == pSoftwareVersion.mMajorVersion &&
				mMinorVersion == pSoftwareVersion.mMinorVersion &&
				getBetaNumber() < pSoftwareVersion.getBetaNumber());
	}

	/**
	 * Tells whether this version has the same base as the specified version
	 * @param pSoftwareVersion the version to compare
	 * @return true if this version has same base as the specified version, otherwise false
	 */
	public final boolean hasSameBase(final SoftwareVersion pSoftwareVersion) {
		return (mMajorVersion == pSoftwareVersion.mMajorVersion && mMinorVersion == pSoftwareVersion.mMinorVersion);
	}

	/**
	 * Tells whether this version has lower base than the specified version
	 * @param pSoftwareVersion the version to compare
	 * @return true if this version has lower base than the specified version, otherwise false
	 */
	public final boolean isLowerBaseThan(final SoftwareVersion pSoftwareVersion) {
		// Lower major, or equal major with lower minor; equal bases give false.
		return ! ((mMajorVersion > pSoftwareVersion.mMajorVersion) ||
				(mMajorVersion == pSoftwareVersion.mMajorVersion &&
				mMinorVersion >= pSoftwareVersion.mMinorVersion));
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(mMajorVersion).append(mMinorVersion).append(mTag).toHashCode();
	}

	@Override
	public boolean equals(final Object pOther) {
		boolean lEqual = false;

		if (this == pOther) {
			lEqual = true;
		} else if (pOther instanceof SoftwareVersion) {
			final SoftwareVersion lOtherVersion = (SoftwareVersion) pOther;

			lEqual = (mMajorVersion == lOtherVersion.mMajorVersion &&
					mMinorVersion == lOtherVersion.mMinorVersion &&
					Objects.equals(mTag, lOtherVersion.mTag));
		}

		return lEqual;
	}

	@Override
	public String toString() {
		return "SoftwareVersion " + toVersionString();
	}

    /**
     * Streams without a tag give null, which is replaced so tag methods do not fail.
     */
    private void readObject(ObjectInputStream pObjectInputStream) throws IOException, ClassNotFoundException {
		pObjectInputStream.defaultReadObject();
		if (mTag == null) {
			mTag = "";
		}
    }
}
