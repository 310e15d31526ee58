package seo.spider.extraction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.id1702790497;

/**
 * mIsValid and mInvalidReason are derived from the other settings and recomputed by validate on
 * every setter except setName, since the name does not affect validity.
 */
public class CustomExtractionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name given to the custom extractor
	 */
	private String mName;

	/**
	 * The extraction type
	 */
	private CustomExtractionInfo$ExtractionType mExtractionType;

	/**
	 * The mode to apply to retrieved results
	 */
	private CustomExtractionInfo$DataType mDataType;

	/**
	 * The expression to extract on
	 */
	private String mExpression;

	/**
	 * The attribute after applying the expression - only required for CSS Selector
	 */
	private String mAttribute;

	/**
	 * Whether or not the current config is valid
	 */
	private Boolean mIsValid;

	/**
	 * The error message for the current config
	 */
	private String mInvalidReason;

	/**
	 * ctor that accepts all of the fields
	 */
	private CustomExtractionInfo(final String name,
								 final CustomExtractionInfo$ExtractionType extractionType,
								 final CustomExtractionInfo$DataType dataType,
								 final String expression,
								 final String attribute) {
		super();
		this.mName = name;
		this.mExtractionType = extractionType;
		this.mDataType = dataType;
		this.mExpression = expression;
		this.mAttribute = attribute;
		// Validation runs last so it sees all fields already assigned.
		validate();
	}

	/**
	 * The copy ctor
	 * @param info The object to copy from
	 */
	public CustomExtractionInfo(final CustomExtractionInfo info) {
		// Validity is copied rather than recomputed, so the copy keeps the source's result even if
		// the checker would now answer differently.
		this.mName = info.mName;
		this.mExtractionType = info.mExtractionType;
		this.mDataType = info.mDataType;
		this.mExpression = info.mExpression;
		this.mAttribute = info.mAttribute;
		this.mIsValid = info.mIsValid;
		this.mInvalidReason = info.mInvalidReason;
	}

	/**
	 * The default ctor, creating an empty XPath extractor
	 * @param ct The number used in the default name
	 */
	public CustomExtractionInfo(final int ct) {
		this(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction", ct),
				CustomExtractionInfo$ExtractionType.XPATH, CustomExtractionInfo$DataType.INNER_HTML, "", "");
	}

	/**
	 * {@return the name}
	 */
	public final String getName() {
		return this.mName;
	}

	/**
	 * Sets the name of the extractor
	 * @param name The name
	 */
	public final void setName(final String name) {
		this.mName = name;
	}

	/**
	 * {@return the extraction type}
	 */
	public final CustomExtractionInfo$ExtractionType getExtractionType() {
		return this.mExtractionType;
	}

	/**
	 * Sets the extraction type
	 * @param extractionType The extraction type
	 */
	public final void setExtractionType(final CustomExtractionInfo$ExtractionType extractionType) {
		this.mExtractionType = extractionType;
		validate();
	}

	/**
	 * {@return the data type}
	 */
	public final CustomExtractionInfo$DataType getDataType() {
		return this.mDataType;
	}

	/**
	 * Sets the data type
	 * @param dataType The mode type
	 */
	public final void setDataType(final CustomExtractionInfo$DataType dataType) {
		this.mDataType = dataType;
		validate();
	}

	/**
	 * {@return the expression}
	 */
	public final String getExpression() {
		return this.mExpression;
	}

	/**
	 * Sets the expression
	 * @param expression The expression
	 */
	public final void setExpression(final String expression) {
		this.mExpression = expression;
		validate();
	}

	/**
	 * {@return the attribute}
	 */
	public final String getAttribute() {
		return this.mAttribute;
	}

	/**
	 * Sets the attribute name
	 * @param attribute The attribute name to use for CSS Path extractions
	 */
	public final void setAttribute(final String attribute) {
		this.mAttribute = attribute;
		validate();
	}

	/**
	 * {@return whether or not the current is valid}
	 */
	public final boolean isValid() {
		// Unboxing mIsValid throws if it is null; validate always sets it before returning.
		return this.mIsValid;
	}

	/**
	 * {@return the error message applied to this extraction config}
	 */
	public final String getInvalidReason() {
		return this.mInvalidReason;
	}

	/**
	 * Checks whether the expression is valid for the given extraction type and mode.
	 * The attribute name is not taken into account.
	 */
	private static id1702790497 checkExpression(final CustomExtractionInfo$ExtractionType extractionType,
			final String expression, final CustomExtractionInfo$DataType mode, final String attributeName) {
		// The extractor is built on empty html and url just to ask whether the expression is
		// valid; no document is needed for that check.
		final id945878610 extractor = extractionType.id1986286646("", "");
		return extractor.id1986286646(expression, mode);
	}

	/**
	 * Validates the current configuration settings
	 */
	private void validate() {
		// Reset first, so a null result from the checker leaves the config invalid with an empty
		// reason.
		this.mIsValid = false;
		this.mInvalidReason = "";
		final id1702790497 ret = checkExpression(this.mExtractionType, this.mExpression, this.mDataType, this.mAttribute);
		if (ret != null) {
			this.mIsValid = ret.id142006137();
			if (Boolean.FALSE.equals(this.mIsValid)) {
				this.mInvalidReason = ret.id185793919();
			}
		}
	}

	/**
	 * Unlike equals, this ignores the name and the derived validity fields, so two extractors with
	 * different names but the same settings compare as the same config.
	 */
	public final boolean isSameConfig(final CustomExtractionInfo info) {
		return this == info || (info instanceof CustomExtractionInfo info1
				&& this.mExtractionType == info1.mExtractionType
				&& this.mDataType == info1.mDataType
				&& Objects.equals(this.mExpression, info1.mExpression)
				&& Objects.equals(this.mAttribute, info1.mAttribute));
	}

	@Override
	public boolean equals(final Object o) {
		return this == o || (o instanceof CustomExtractionInfo info
				&& Objects.equals(this.mName, info.mName)
				&& this.mExtractionType == info.mExtractionType
				&& this.mDataType == info.mDataType
				&& Objects.equals(this.mExpression, info.mExpression)
				&& Objects.equals(this.mAttribute, info.mAttribute)
				&& Objects.equals(this.mIsValid, info.mIsValid)
				&& Objects.equals(this.mInvalidReason, info.mInvalidReason)
		);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(57, 103).append(mName).append(mExtractionType).append(mDataType).append(mExpression)
				.append(mAttribute).append(mIsValid).append(mInvalidReason).toHashCode();
	}

	@Override
	public String toString() {
		return "CustomExtractionInfo [mName=" + mName + ", mExtractionType=" + mExtractionType + ", mDataType="
				+ mDataType + ", mExpression=" + mExpression + ", mAttribute=" + mAttribute + ", mIsValid=" + mIsValid
				+ ", mInvalidReason=" + mInvalidReason + "]";
	}


	/**
	 * Fields are read by name, so the stream's field order does not matter.
	 */
	private void readObject(ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
		final uk.co.mivotor.utils.N.id142006137 get = new uk.co.mivotor.utils.N.id142006137(stream);

		mName = (String)get.id1986286646("mName", null);
		assert mName != null;
		mExtractionType = (CustomExtractionInfo$ExtractionType)get.id1986286646("mExtractionType", null);
		assert mExtractionType != null;
		mDataType = (CustomExtractionInfo$DataType)get.id1986286646("mDataType", null);
		assert mDataType != null;
		mExpression = (String)get.id1986286646("mExpression", null);
		assert mExpression != null;
		mAttribute = (String)get.id1986286646("mAttribute", null);
		assert mAttribute != null;
		mIsValid = (Boolean)get.id1986286646("mIsValid", null);
		// Older streams without mIsValid get it recomputed, which also sets mInvalidReason;
		// otherwise the stored reason is read as is.
		if (mIsValid == null) {
			// not present in the stream, so derive it from the settings
			validate();
		} else {
			mInvalidReason = (String)get.id1986286646("mInvalidReason", null);
		}
	}
}
