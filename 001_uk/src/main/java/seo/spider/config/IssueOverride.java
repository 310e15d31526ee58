package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * One issue's departures from how it is reported by default. Every field is optional and independent: omit a field to
 * keep the built-in behaviour for that aspect. An entry leaving all three at their defaults reports the issue exactly
 * as an issue with no entry at all, but it is stored and read back as sent rather than discarded, so drop the key
 * itself to be rid of it.
 */
@JsonClassDescription("""
	One issue's departures from how it is reported by default. Every field is optional and \
	independent: omit a field to keep the built-in behaviour for that aspect. An entry leaving all \
	three at their defaults reports the issue exactly as an issue with no entry at all, but it is \
	stored and read back as sent rather than discarded, so drop the key itself to be rid of it.""")
public class IssueOverride implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This text is the same as the class description and is not final, unlike the other
	 * description strings.
	 */
	@SuppressWarnings("checkstyle:JavadocVariable")
	private static String
		DESCRIPTION = """
			One issue's departures from how it is reported by default. Every field is optional and \
			independent: omit a field to keep the built-in behaviour for that aspect. An entry leaving all \
			three at their defaults reports the issue exactly as an issue with no entry at all, but it is \
			stored and read back as sent rather than discarded, so drop the key itself to be rid of it.""";

	@SuppressWarnings("checkstyle:JavadocVariable")
	private static final String
		DISABLED_DESCRIPTION = """
			When true, this issue is not reported: it is counted as zero URLs, \
			dropped from the Issues tab unless its 'Disabled' view is selected, and \
			left out of the Issues Overview reports and crawl-complete emails. \
			Defaults to false. This hides the issue only - the URLs behind it are \
			still crawled and still appear under the tab filter the issue is based on.""",
		TYPE_OVERRIDE_DESCRIPTION = """
			Replaces the issue's built-in type, which decides the icon it \
			is shown with and which of the Issue/Warning/Opportunity totals \
			it is counted in. Omit to keep the built-in type.""",
		PRIORITY_OVERRIDE_DESCRIPTION = """
			Replaces the issue's built-in priority, which orders it within \
			the Issues tab and its reports. Omit to keep the built-in priority.""";

	@JsonPropertyDescription(DISABLED_DESCRIPTION)
	@JsonProperty("disabled")
	private boolean mDisabled;

	@JsonPropertyDescription(TYPE_OVERRIDE_DESCRIPTION)
	@JsonProperty("typeOverride")
	private IssueType mTypeOverride;

	@JsonPropertyDescription(PRIORITY_OVERRIDE_DESCRIPTION)
	@JsonProperty("priorityOverride")
	private IssuePriority mPriorityOverride;

	public IssueOverride() {
	}

	/**
	 * Constructs a {@link IssueOverride} by copying the values of the given change entry, for when a live entry is
	 * carried across a config copy so editing the copy does not reach its source.
	 *
	 * @param override {@link IssueOverride} to copy.
	 */
	public IssueOverride(final IssueOverride override) {
		// The overrides are enum values, so copying the fields gives a copy fully apart from its
		// source.
		mDisabled = override.mDisabled;
		mTypeOverride = override.mTypeOverride;
		mPriorityOverride = override.mPriorityOverride;
	}

	public final boolean isDisabled() {
		return mDisabled;
	}

	public final void setDisabled(final boolean disabled) {
		mDisabled = disabled;
	}

	public final IssueType getTypeOverride() {
		return mTypeOverride;
	}

	/**
	 * @param typeOverride null to unset.
	 */
	public final void setTypeOverride(final IssueType typeOverride) {
		mTypeOverride = typeOverride;
	}

	public final IssuePriority getPriorityOverride() {
		return mPriorityOverride;
	}

	/**
	 * @param priorityOverride null to unset.
	 */
	public final void setPriorityOverride(final IssuePriority priorityOverride) {
		mPriorityOverride = priorityOverride;
	}

	/**
	 * Whether this entry changes nothing, carrying the default for every field.
	 *
	 * @return true if this override would report the issue exactly as one with no entry at all.
	 */
	public final boolean isDefault() {
		// An entry counts as default only when not disabled and both overrides are null;
		// IssueOverridesConfig removes such entries after every edit.
		return !mDisabled
			&& mTypeOverride == null
			&& mPriorityOverride == null;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		final IssueOverride o = (IssueOverride)obj;

		// All three fields decide equality, so two default entries are equal whatever their
		// history.
		return new EqualsBuilder()
			.append(mDisabled, o.mDisabled)
			.append(mTypeOverride, o.mTypeOverride)
			.append(mPriorityOverride, o.mPriorityOverride)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.append(mDisabled)
			.append(mTypeOverride)
			.append(mPriorityOverride)
			.toHashCode();
	}

	@Override
	public String toString() {
		return "IssueOverride [mDisabled=" + mDisabled
			+ ", mTypeOverride=" + mTypeOverride
			+ ", mPriorityOverride=" + mPriorityOverride + "]";
	}

	/**
	 * Reads the fields from the stream, using the defaults for any fields missing from it.
	 *
	 * @param ois ObjectInputStream
	 */
	private void readObject(final ObjectInputStream ois) {
		final var ofr = new ObjectFieldReader(ois);

		// A stream without this field reads as false, so the issue stays reported.
		mDisabled = ofr.getBoolean("mDisabled", false);
		// A missing field reads as null, which means the built-in type is kept.
		mTypeOverride = (IssueType)ofr.getObject("mTypeOverride", null);
		mPriorityOverride = (IssuePriority)ofr.getObject("mPriorityOverride", null);
	}
}
