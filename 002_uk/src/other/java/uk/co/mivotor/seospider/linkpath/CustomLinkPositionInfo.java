package uk.co.mivotor.seospider.linkpath;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.ValidationResult;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.R.ToStringHelper;

/**
 * This class represents a link position: a name and a search term.
 */
public class CustomLinkPositionInfo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private static final ValidationResult EMPTY_SEARCH_ERROR = ValidationResult.error(Messages.get("configuration.custom.linkpositions.invalid.emptysearch"));

	private String mName;
	private String mSearchTerm;

	/**
	 * Constructs a CustomLinkPositionInfo using the given index to generate a Name, and with an empty SearchTerm.
	 * 
	 * @param i index used to generate the name
	 */
	public CustomLinkPositionInfo(final int i)
	{
		mName = "Position " + i;
		mSearchTerm = "";
	}

	/**
	 * Constructs a CustomLinkPositionInfo using the given values.
	 * 
	 * @param name the name of the custom link position
	 * @param searchTerm the search term
	 */
	public CustomLinkPositionInfo(String name, String searchTerm)
	{
		mName = name;
		mSearchTerm = searchTerm;
	}

	/**
	 * Copy constructor; the two strings are shared with the source.
	 */
	public CustomLinkPositionInfo(final CustomLinkPositionInfo customLinkPositionInfo)
	{
		mName = customLinkPositionInfo.mName;
		mSearchTerm = customLinkPositionInfo.mSearchTerm;
	}

	public final String getName()
	{
		return mName;
	}

	public final void setName(String name)
	{
		mName = name;
	}

	public final String getSearchTerm()
	{
		return mSearchTerm;
	}

	public final void setSearchTerm(String searchTerm)
	{
		mSearchTerm = searchTerm;
	}

	/**
	 * A null or blank search term gives the shared empty-search error; any other term is valid.
	 */
	public final ValidationResult getValidation()
	{
		ValidationResult result = ValidationResult.valid();

		if (mSearchTerm == null || mSearchTerm.isBlank())
		{
			result = EMPTY_SEARCH_ERROR;
		}

		return (result);
	}

	/**
	 * Checks to see if two objects are equal.
	 * Two CustomLinkPositionInfos are equal if their Names and SearchTerms are the same.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		final CustomLinkPositionInfo that = (CustomLinkPositionInfo) obj;
		return new EqualsBuilder().append(mName, that.mName).append(mSearchTerm, that.mSearchTerm).isEquals();
	}

	/**
	 * Computes the hash-code value of this CustomLinkPositionInfo.
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mName).append(mSearchTerm).toHashCode();
	}

	/**
	 * Gets the String representation of the current CustomLinkPositionInfo object.
	 */
	@Override
	public String toString()
	{
		return new ToStringHelper("CustomLinkPositionInfo", this).add("mName", mName).add("mSearchTerm", mSearchTerm).toString();
	}
}
