/*
 * Ten boolean results of AMP page checks, each with a setter and a getter, which isValid combines
 * into one verdict. The static write and read methods round-trip an instance, or a null, through
 * object streams. equals compares all ten flags.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the outcome of a set of AMP HTML checks as flags; every flag defaults to false until a
 * setter runs.
 */
public final class AmpData {
	private boolean hasError;
	private boolean doctypeIsValid;
	private boolean containsHeadTag;
	private boolean containsBodyTag;
	private boolean containsCanonical;
	private boolean charsetIsValid;
	private boolean viewportIsValid;
	private boolean ampScriptIsValid;
	private boolean ampBoilerPlateIsValid;
	private boolean containsDisallowedTags;

	/**
	 * Boxed, so writeLong unboxes it; the value sits in front of every record, including null
	 * ones.
	 */
	private static final Long VERSION = 1L;

	/**
	 * A new instance returns false, since the eight positive flags start false. With all eight set
	 * true and the two inverted flags left false the result is true, and setHasError(true) alone
	 * then flips it to false.
	 */
	public boolean isValid() {

		// All listed flags must be true, and containsDisallowedTags false, for this to return
		// true; hasError must also be false.
		return !hasError
				&& doctypeIsValid
				&& containsHeadTag
				&& containsBodyTag
				&& containsCanonical
				&& charsetIsValid
				&& viewportIsValid
				&& ampScriptIsValid
				&& ampBoilerPlateIsValid
				&& !containsDisallowedTags;
	}

	/**
	 * Setter and getter names differ: setHasError pairs with hasErrors, setDoctypeValid with
	 * hasDoctype, and setDisallowedTagsFound with hasDisallowedHtml.
	 */
	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public boolean hasErrors() {
		return hasError;
	}

	public void setDoctypeValid(boolean doctypeIsValid) {
		this.doctypeIsValid = doctypeIsValid;
	}

	/**
	 * hasDoctype, hasCharset, hasViewport, hasAmpScript and hasBoilerplate return the stored
	 * validity flags set by the matching setters; nothing is computed here.
	 */
	public boolean hasDoctype() {
		return doctypeIsValid;
	}

	public void setHeadPresent(boolean containsHeadTag) {
		this.containsHeadTag = containsHeadTag;
	}

	public boolean hasHead() {
		return containsHeadTag;
	}

	public boolean hasBody() {
		return containsBodyTag;
	}

	public void setBodyPresent(boolean containsBodyTag) {
		this.containsBodyTag = containsBodyTag;
	}

	public boolean hasCanonical() {
		return containsCanonical;
	}

	public void setCanonicalPresent(boolean containsCanonical) {
		this.containsCanonical = containsCanonical;
	}

	public void setCharsetValid(boolean charsetIsValid) {
		this.charsetIsValid = charsetIsValid;
	}

	public boolean hasCharset() {
		return charsetIsValid;
	}

	public boolean hasViewport() {
		return viewportIsValid;
	}

	public void setViewportValid(boolean viewportIsValid) {
		this.viewportIsValid = viewportIsValid;
	}

	public boolean hasAmpScript() {
		return ampScriptIsValid;
	}

	public void setAmpScriptValid(boolean ampScriptIsValid) {
		this.ampScriptIsValid = ampScriptIsValid;
	}

	public boolean hasBoilerplate() {
		return ampBoilerPlateIsValid;
	}

	public void setBoilerplateValid(boolean ampBoilerPlateIsValid) {
		this.ampBoilerPlateIsValid = ampBoilerPlateIsValid;
	}

	/**
	 * Inverted like hasErrors: true here marks a failed check and makes isValid false.
	 */
	public boolean hasDisallowedHtml() {
		return containsDisallowedTags;
	}

	public void setDisallowedTagsFound(boolean containsDisallowedTags) {
		this.containsDisallowedTags = containsDisallowedTags;
	}

	/**
	 * Stream layout: a version long, a null flag, then the ten flags in declaration order; read
	 * must consume them in exactly the same order.
	 */
	public static void write(AmpData data, ObjectOutputStream out)
			throws IOException {
		// In data bytes a null record is 9 (the 8-byte long plus one marker byte) and a full one
		// 19, since writeBoolean writes one byte per flag.
		out.writeLong(VERSION);

		// A null instance is written as the version plus a true flag only, so the reader returns
		// null without reading any flags.
		boolean isNull = data == null;
		out.writeBoolean(isNull);
		if (!isNull) {
			// These ten writes must stay in the same order as the assignments in read; booleans
			// carry no names, so swapping two lines silently swaps the flags on reload.
			out.writeBoolean(data.hasError);
			out.writeBoolean(data.doctypeIsValid);
			out.writeBoolean(data.containsHeadTag);
			out.writeBoolean(data.containsBodyTag);
			out.writeBoolean(data.containsCanonical);
			out.writeBoolean(data.charsetIsValid);
			out.writeBoolean(data.viewportIsValid);
			out.writeBoolean(data.ampScriptIsValid);
			out.writeBoolean(data.ampBoilerPlateIsValid);
			out.writeBoolean(data.containsDisallowedTags);
		}
	}

	/**
	 * Returns null when the marker is true; a stream that ends early makes readLong or readBoolean
	 * throw EOFException.
	 */
	public static AmpData read(ObjectInputStream in)
			throws IOException {
		AmpData htmlValidationData = null;

		// The version is consumed but not checked, so every stored record must use this same
		// layout.
		in.readLong();

		// Assigns the fields directly rather than through the setters, in write's order.
		if (!in.readBoolean()) {
			htmlValidationData = new AmpData();
			htmlValidationData.hasError = in.readBoolean();
			htmlValidationData.doctypeIsValid = in.readBoolean();
			htmlValidationData.containsHeadTag = in.readBoolean();
			htmlValidationData.containsBodyTag = in.readBoolean();
			htmlValidationData.containsCanonical = in.readBoolean();
			htmlValidationData.charsetIsValid = in.readBoolean();
			htmlValidationData.viewportIsValid = in.readBoolean();
			htmlValidationData.ampScriptIsValid = in.readBoolean();
			htmlValidationData.ampBoilerPlateIsValid = in.readBoolean();
			htmlValidationData.containsDisallowedTags = in.readBoolean();
		}

		return htmlValidationData;
	}

	@Override
	public String toString() {
		// The label reads AmpHtmlValidationData, not the class name.
		return "AmpHtmlValidationData ["
				+ "mHasError=" + hasError
				+ ", mDoctypeIsValid=" + doctypeIsValid
				+ ", mContainsHeadTag=" + containsHeadTag
				+ ", mContainsBodyTag=" + containsBodyTag
				+ ", mContainsCanonical=" + containsCanonical
				+ ", mCharsetIsValid=" + charsetIsValid
				+ ", mViewportIsValid=" + viewportIsValid
				+ ", mAmpScriptIsValid=" + ampScriptIsValid
				+ ", mAmpBoilerPlateIsValid=" + ampBoilerPlateIsValid
				+ ", mContainsDisallowedTags=" + containsDisallowedTags
				+ "]";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Null fails the instanceof; the class is final, so only AmpData instances compare.
		if (!(obj instanceof AmpData))
			return false;
		AmpData other = (AmpData) obj;
		// All ten flags take part, hasError included, so two results differing only in the error
		// flag are unequal.
		return hasError == other.hasError
				&& doctypeIsValid == other.doctypeIsValid
				&& containsHeadTag == other.containsHeadTag
				&& containsBodyTag == other.containsBodyTag
				&& containsCanonical == other.containsCanonical
				&& charsetIsValid == other.charsetIsValid
				&& viewportIsValid == other.viewportIsValid
				&& ampScriptIsValid == other.ampScriptIsValid
				&& ampBoilerPlateIsValid == other.ampBoilerPlateIsValid
				&& containsDisallowedTags == other.containsDisallowedTags;
	}

	@Override
	public int hashCode() {
		// Always throws, so instances cannot be used as keys in hash-based collections even though
		// equals is overridden.
		throw new UnsupportedOperationException();
	}
}
