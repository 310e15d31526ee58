package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the user editable list of anchor texts treated as non-descriptive; copies are independent
 * because every path through a constructor or setter builds a fresh ArrayList.
 */
public class LinksFilterConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	//the default list of non-descriptive anchor text values in lowercase
	private static List<String> defaultNonDescriptiveAnchorText = List.of(	"click here",
																			"click this",
																			"find out more",
																			"go",
																			"here",
																			"learn more",
																			"more",
																			"over here",
																			"read here",
																			"read more",
																			"right here",
																			"start",
																			"this");

	private ArrayList<String> mNonDescriptiveAnchorText; //the current (user configurable) list of non-descriptive anchor text values

	/**
	 * Constructor resets the configuration to the defaults
	 */
	public LinksFilterConfig () {
		// Copied into a new ArrayList because List.of is immutable, so the default list itself can
		// never be edited through this config.
		mNonDescriptiveAnchorText = new ArrayList<>(defaultNonDescriptiveAnchorText);
	}

	/**
	 * Copy constructor
	 * 
	 * @param configToCopy the configuration to copy
	 */
	public LinksFilterConfig (final LinksFilterConfig configToCopy) {
		this.mNonDescriptiveAnchorText = new ArrayList<>(configToCopy.mNonDescriptiveAnchorText);
	}

	/**
	 * @return list of non descriptive anchors
	 */
	public final List<String> getNonDescriptiveAnchorText () {
		// Returns the live list, so callers can change this config in place and change its
		// equality and hash code with it.
		return mNonDescriptiveAnchorText;
	}

	/**
	 * Set the list of non-descriptive anchors
	 * 
	 * @param nonDescriptiveAnchors the new list
	 */
	public final void setNonDescriptiveAnchorText (final List<String> nonDescriptiveAnchors) {
		// The argument is copied, so later changes to the caller's list do not reach this config;
		// a null argument throws.
		this.mNonDescriptiveAnchorText = new ArrayList<>(nonDescriptiveAnchors);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals (final Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		final LinksFilterConfig that = (LinksFilterConfig) obj;
		// Equality goes by list contents in order, so the same values in a different order are not
		// equal.
		return new EqualsBuilder()
				.append(this.mNonDescriptiveAnchorText, that.mNonDescriptiveAnchorText)
				.isEquals();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode () {
		return new HashCodeBuilder(17, 37)
				.append(this.mNonDescriptiveAnchorText)
				.toHashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString () {
		String newline = System.getProperty("line.separator");
		StringBuilder result = new StringBuilder();
		// The output has no separator before the closing bracket, only after the opening one.
		result.append("LinksFilterConfig");
		result.append(" [");
		result.append(newline);

		result.append("mNonDescriptiveAnchorText=");
		result.append(mNonDescriptiveAnchorText);

		result.append("]");
		return result.toString();
	}
}
