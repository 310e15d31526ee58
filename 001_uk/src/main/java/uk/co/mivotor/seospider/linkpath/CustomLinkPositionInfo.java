package uk.co.mivotor.seospider.linkpath;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * POJO that holds info about a custom link position
 *
 */
public class CustomLinkPositionInfo implements Serializable
{

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * This text is published as the JSON property description, so it must keep agreeing with how
	 * LinkPath builds XPaths.
	 */
	private static final String SEARCH_TERM_DESCRIPTION = "Case-sensitive text found anywhere in the link's XPath, which starts below <html>, e.g. //body/div[@class='menu']/ul/li[2]/a. An id or class appears only where same-tag siblings need telling apart, so prefer tag names such as 'nav' or 'footer'. \"\" matches every link.";

	// ==========================================================================
	// JSON properties
	// ==========================================================================

	/** Custom link position name. */
	@JsonProperty(value = "name", required = true)
	private String mName;

	/** Case-sensitive text matched against the full XPath (see SEARCH_TERM_DESCRIPTION). */
	@JsonProperty(value = "searchTerm", required = true)
	@JsonPropertyDescription(SEARCH_TERM_DESCRIPTION)
	private String mSearchTerm;

	// ==========================================================================
	// CONSTRUCTORS
	// ==========================================================================

	/**
	 * Default constructor for deserialisation.
	 */
	public CustomLinkPositionInfo()
	{
		// All fields are set on deserialisation
	}

	/**
	 * Index-based constructor
	 *
	 * @param	aIndex
	 * 			Index of custom link position.
	 */
	public CustomLinkPositionInfo(int aIndex)
	{
		// A fresh position gets a numbered default name such as "Position 3" for index 3, and an
		// empty search term, which matches every link.
		this.mName = "Position " + aIndex;
		this.mSearchTerm = "";
	}

	/**
	 *
	 * @param mName
	 * 			Custom link position name
	 * @param aSearchTerm
	 * 			Case-sensitive text matched against the link's full XPath position
	 */
	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public CustomLinkPositionInfo(String mName, String aSearchTerm)
	{
		// Neither argument is checked, so null may be stored; equals and hashCode handle null
		// through the commons builders.
		this.mName = mName;
		this.mSearchTerm = aSearchTerm;
	}

	/**
	 * Copy constructor.
	 *
	 * @param	aInfo
	 * 			The {@link CustomLinkPositionInfo} object to copy.
	 */
	public CustomLinkPositionInfo(CustomLinkPositionInfo aInfo)
	{
		// Both fields are immutable strings, so sharing references gives an independent copy.
		this.mName = aInfo.mName;
		this.mSearchTerm = aInfo.mSearchTerm;
	}

	// ==========================================================================
	// GETTERS/SETTERS
	// ==========================================================================

	/**
	 * @return the custom link position name
	 */
	public final String getName()
	{
		return this.mName;
	}

	/**
	 * @param mName the custom link position name to set
	 */
	public final void setName(String mName)
	{
		this.mName = mName;
	}

	/**
	 * @return the case-sensitive XPath search term
	 */
	public final String getSearchTerm()
	{
		return this.mSearchTerm;
	}

	/**
	 * @param aSearchTerm case-sensitive text matched against the link's full XPath position
	 */
	public final void setSearchTerm(String aSearchTerm)
	{
		this.mSearchTerm = aSearchTerm;
	}

	// ==========================================================================
	// Helper Methods
	// ==========================================================================

	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object aObj)
	{
		if (this == aObj)
		{
			return true;
		}
		if (aObj == null || getClass() != aObj.getClass())
		{
			return false;
		}
		CustomLinkPositionInfo that = (CustomLinkPositionInfo) aObj;
		// Two positions are equal only when the name and the case-sensitive search term both match
		// exactly.
		return new EqualsBuilder().append(this.mName, that.mName).append(this.mSearchTerm, that.mSearchTerm)
				.isEquals();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals, so equal objects hash alike and can be kept in sets
		// or used as map keys.
		return new HashCodeBuilder(17, 37).append(this.mName).append(this.mSearchTerm).toHashCode();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Shows both fields, including an empty search term, so a match-all position can be
		// spotted in logs.
		return new PrefixedToStringBuilder("CustomLinkPositionInfo", this)
				.append("mName", mName)
				.append("mSearchTerm", mSearchTerm)
				.toString();
	}
}
