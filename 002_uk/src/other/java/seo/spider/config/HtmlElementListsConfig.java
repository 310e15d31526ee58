package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Config object that encapsulates the config used for HTML-element detection.
 * <p>
 * Each list (tags, classes and ids) is stored as a newline-separated string, from which the word set is built.
 */
public class HtmlElementListsConfig implements Serializable
{
	@SuppressWarnings("WeakerAccess")
	public final static HtmlElementListsConfig EMPTY = new HtmlElementListsConfig(HtmlElementMode.EXCLUDE, "", "", "");

	private static final long serialVersionUID = 1L;

	/**
	 * Built after EMPTY in static initialisation order; DEFAULT_TAGS is a compile-time constant,
	 * so it is already set here.
	 */
	private final static HtmlElementListsConfig sDefault = new HtmlElementListsConfig();
	/**
	 * Newline-separated, giving the word set {nav, footer}.
	 */
	private final static String DEFAULT_TAGS = "nav\nfooter";

	private HtmlElementMode mHtmlElementMode;
	private HtmlElementListConfig mHtmlTags;
	private HtmlElementClassListConfig mHtmlClasses;
	private HtmlElementListConfig mHtmlIds;

	/**
	 * Default constructor, using exclude mode and 'default' pre-set settings.
	 */
	public HtmlElementListsConfig()
	{
		this(HtmlElementMode.EXCLUDE, DEFAULT_TAGS, "", "");
	}

	/**
	 * Private constructor, to use from all the other constructors.
	 *
	 * @param mode An {@code HtmlElementMode} indicating exclusion or inclusion
	 * @param tagString A {@code String} representation of the set of rows containing the tags
	 * @param classString A {@code String} representation of the set of rows containing the classes
	 * @param idString A {@code String} representation of the set of rows containing the ids
	 */
	private HtmlElementListsConfig(final HtmlElementMode mode, final String tagString, final String classString, final String idString)
	{
		mHtmlElementMode = mode;
		mHtmlTags = new HtmlElementListConfig(tagString);
		// Classes use HtmlElementClassListConfig, so rows split on newlines only, while tags and
		// ids also split on spaces.
		mHtmlClasses = new HtmlElementClassListConfig(classString);
		mHtmlIds = new HtmlElementListConfig(idString);
	}

	/**
	 * Copy constructor for {@link HtmlElementListsConfig}.
	 *
	 * @param HtmlElementListsConfig The {@code HtmlElementListsConfig} to be copied
	 */
	public HtmlElementListsConfig(final HtmlElementListsConfig HtmlElementListsConfig)
	{
		mHtmlElementMode = HtmlElementListsConfig.mHtmlElementMode;
		// Deep copies each list, so editing the copy never changes the source config.
		mHtmlTags = new HtmlElementListConfig(HtmlElementListsConfig.mHtmlTags);
		mHtmlClasses = new HtmlElementClassListConfig(HtmlElementListsConfig.mHtmlClasses);
		mHtmlIds = new HtmlElementListConfig(HtmlElementListsConfig.mHtmlIds);
	}

	public final HtmlElementMode getElementMode()
	{
		return mHtmlElementMode;
	}

	public final void setElementMode(final HtmlElementMode mode)
	{
		mHtmlElementMode = mode;
	}

	public final HtmlElementListConfig getHtmlTags()
	{
		return mHtmlTags;
	}

	public final HtmlElementClassListConfig getHtmlClasses()
	{
		return mHtmlClasses;
	}

	public final HtmlElementListConfig getHtmlIds()
	{
		return mHtmlIds;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null || this.getClass() != obj.getClass())
		{
			return false;
		}

		HtmlElementListsConfig other = (HtmlElementListsConfig) obj;

		return new EqualsBuilder().append(mHtmlElementMode, other.mHtmlElementMode).append(mHtmlTags, other.mHtmlTags)
				.append(mHtmlClasses, other.mHtmlClasses).append(mHtmlIds, other.mHtmlIds).isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mHtmlElementMode).append(mHtmlTags).append(mHtmlClasses).append(mHtmlIds)
				.toHashCode();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return new uk.co.mivotor.utils.R.id406866189("HtmlElementListsConfig", this)
				.id1986286646("mHtmlElementMode", mHtmlElementMode)
				.id1986286646("mHtmlTags", mHtmlTags)
				.id1986286646("mHtmlClasses", mHtmlClasses)
				.id1986286646("mHtmlIds", mHtmlIds)
				.toString();
	}

	/**
	 * Custom deserialisation, reading each field with a default value when it is missing from the stream
	 *
	 * @param in input stream
	 * @throws IOException in original method
	 * @throws ClassNotFoundException in original method
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Reads fields by name with fallbacks, so streams written before a field existed still
		// load instead of leaving it null.
		uk.co.mivotor.utils.N.id142006137 fields = new uk.co.mivotor.utils.N.id142006137(in);

		mHtmlElementMode = (HtmlElementMode) fields.id1986286646("mHtmlElementMode", HtmlElementMode.EXCLUDE);

		// HTML elements: missing fields fall back to the defaults

		// Tags
		mHtmlTags = (HtmlElementListConfig) fields.id1986286646("mHtmlTags", new HtmlElementListConfig(DEFAULT_TAGS));

		// Class
		mHtmlClasses = new HtmlElementClassListConfig((HtmlElementListConfig) fields.id1986286646("mHtmlClasses", new HtmlElementClassListConfig("")));

		// Id
		mHtmlIds = (HtmlElementListConfig) fields.id1986286646("mHtmlIds", new HtmlElementListConfig(""));

	}
}
