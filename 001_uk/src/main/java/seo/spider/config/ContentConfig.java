/*
 * Holds the settings that decide which parts of a crawled page count as its content, plus the
 * phrase list used to flag soft 404s, and exposes them to JSON under the names in the property
 * annotations. The nested element-list and markdown configs belong to this object: the copy
 * constructor builds new ones, while the getters hand out the live instances. Java deserialization
 * goes through readObject, which fills each absent field with the default the no-argument
 * constructor uses. Change notification runs through a transient counter: markChanged bumps it,
 * listeners added with addChangeListener fire on each bump, and shareRevision points a copy at a
 * master's counter.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

@JsonClassDescription("Content: which parts of a page count as its content, and the phrases that mark a soft 404. The content area " +
	  "(htmlElementsLists, checkAltText, includeHiddenContent) is the text measured for word count, readability, near duplicates, soft 404 " +
	  "and lorem ipsum checks, n-grams, spelling and grammar, custom search's CONTENT_AREA scope and AI prompt content. " +
	  "Recrawl for a change to take effect; a loaded crawl keeps the settings it was crawled with.")
public class ContentConfig implements Serializable
{
  //=================================================================================================================================
  // Static

  private static final long	serialVersionUID	= 1L;
  /**
   * Carries the same text as the class-level JSON description; being non-final it is no
   * compile-time constant and could not itself be an annotation value.
   */
  private static String	description	= "Content: which parts of a page count as its content, and the phrases that mark a soft 404. The content area " +
	  "(htmlElementsLists, checkAltText, includeHiddenContent) is the text measured for word count, readability, near duplicates, soft 404 " +
	  "and lorem ipsum checks, n-grams, spelling and grammar, custom search's CONTENT_AREA scope and AI prompt content. " +
	  "Recrawl for a change to take effect; a loaded crawl keeps the settings it was crawled with.";

  /**
   * Shared immutable defaults; each instance copies them into its own ArrayList, so editing one
   * config's phrases never touches this list or another config.
   */
  private final static List<String> defaultSoft404Phrases = List.of("404 Not Found", "404 error", "410 Not Found",
          "can't find the page", "can't seem to find that page", "couldn't find that page", "couldn't find the page",
          "couldn't find what you're looking for", "error 404", "error occurred", "no products found",
          "no results found", "no results found", "no search results", "page can't be found",
          "page cannot be displayed", "page couldn't be found", "page doesn't exist", "page no longer exists",
          "page not found", "page which no longer exists", "page you are looking for cannot be found",
          "page you are looking for does not exist", "page you are looking for doesn't exist",
          "page you requested can't be found", "page you requested couldn't be found",
          "page you requested does not exist", "page you requested was not found",
          "page you were looking for is not here", "page you're looking for cannot be found",
          "page you're looking for does not exist", "page you're looking for doesn't exist",
          "requested URL was not found", "resource not found", "search returned no results",
          "unable to locate the requested page");

  /**
   * Final and built only from literals, so it is a compile-time constant that the property
   * annotation can take.
   */
  private final static String soft404PhrasesDescription =
          "Case-insensitive phrases that flag an internal HTML page as a soft 404 when one appears in its title, an h1-h6 heading, or " +
          "content area text of under 500 words. A URL ending /404 is flagged regardless. Replaced wholesale, so to add a phrase send the " +
          "current list with it; an empty list turns phrase matching off.";

  private final static String altTextDescription =
	  "Adds image alt text (the alt attribute of img and input elements) to the content.";

  private static final String hiddenContentDescription =
	  "Whether elements with the HTML hidden attribute count as content.";

	//=================================================================================================================================
	// Variables / Constructors

	@JsonPropertyDescription(altTextDescription)
  @JsonProperty("checkAltText")				private boolean							mCheckAltText;
	@JsonProperty("htmlElementsLists")		@Valid private HtmlElementListsConfig	mHtmlElementsLists;
	@JsonPropertyDescription(soft404PhrasesDescription)
  @JsonProperty("soft404Phrases")			private ArrayList<String>				mSoft404Phrases;
	@JsonProperty("markdown")				private MarkdownConfig					mMarkdown;
	@JsonPropertyDescription(hiddenContentDescription)
  @JsonProperty("includeHiddenContent")		private boolean						mIncludeHiddenContent;

	// In-memory change counter. Transient and not part of equals or hashCode.
	private transient IntegerProperty revision = new SimpleIntegerProperty(0);

	/**
	 * These defaults are repeated in readObject for fields missing from a stream, so a change here
	 * needs the same change there.
	 */
	public ContentConfig()
	{
		mCheckAltText= false;
		mHtmlElementsLists = new HtmlElementListsConfig();
		// Copied because List.of is immutable; adding to it directly would throw
		// UnsupportedOperationException.
		mSoft404Phrases = new ArrayList<String>(defaultSoft404Phrases);
		mMarkdown = new MarkdownConfig();
		mIncludeHiddenContent= true;
	}

	/**
	 * Deep copy of every setting; revision is not copied but gets a new zero counter from its
	 * field initializer, so listeners on rhs do not fire for this copy until shareRevision links
	 * them.
	 */
	public ContentConfig(ContentConfig rhs)
	{
		mCheckAltText= rhs.mCheckAltText;
		mHtmlElementsLists = new HtmlElementListsConfig(rhs.mHtmlElementsLists);
		mSoft404Phrases = new ArrayList<String>(rhs.mSoft404Phrases);
		mMarkdown = new MarkdownConfig(rhs.mMarkdown);
		mIncludeHiddenContent= rhs.mIncludeHiddenContent;
	}

	//=================================================================================================================================
	// Public Methods

    public void setCheckAltText(boolean altText)
	{
		mCheckAltText = altText;
	}

	public final boolean getCheckAltText()
	{
		return mCheckAltText;
	}

	public final HtmlElementListsConfig getHtmlElementsLists()
	{
		// Returns the live nested config, so changes made through it alter this object and its
		// equals and hashCode without any setter or markChanged call.
		return mHtmlElementsLists;
	}

	public final MarkdownConfig getMarkdown()
	{
		return mMarkdown;
	}

	public void setIncludeHiddenContent(boolean rhs)
	{
		mIncludeHiddenContent = rhs;
	}

	public final boolean getIncludeHiddenContent()
	{
		return mIncludeHiddenContent;
	}

	/**
	 * Marks this config as having changed by incrementing its change counter, which notifies the change listeners.
	 */
	public final void markChanged()
	{
		// Reading through getValue re-validates the property, and setting a new value invalidates
		// it again, so every call reaches the invalidation listeners, not only the first.
		revision.set(revision.getValue() + 1);
	}

	/**
	 * Runs {@code action} whenever this config is marked as changed.
	 */
	public final void addChangeListener(Action action)
	{
		// The one-argument lambda resolves to an InvalidationListener. It attaches to whichever
		// counter revision holds now, so a listener added before shareRevision stays on the old
		// counter and stops hearing changes.
		revision.addListener((observable) -> action.call());
	}

	/**
	 * Shares its change state with {@code master}, so changes here are seen by whoever holds the master copy.
	 */
	public final void shareRevision(ContentConfig master)
	{
		// After this both objects hold one counter: markChanged on either fires the master's
		// listeners and any added here afterwards, while listeners added here earlier stay on the
		// discarded counter.
		revision = master.revision;
	}

	/**
	 * The phrases that flag an internal HTML page as a soft 404.
	 */
	public final List<String> getSoft404Phrases()
	{
		// The live list, not a copy: edits through it change this config directly.
		return mSoft404Phrases;
	}

	/**
	 * Replaces the soft 404 phrases; an empty list turns phrase matching off.
	 */
	public final void setSoft404Phrases(List<String> rhs)
	{
		// Copies rhs so later changes to the caller's list do not leak in; a null rhs makes the
		// ArrayList constructor throw NullPointerException.
		mSoft404Phrases = new ArrayList<String>(rhs);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		// getClass rather than instanceof, so a subclass instance never equals a plain
		// ContentConfig.
		if (obj == null || getClass() != obj.getClass()) return false;
		ContentConfig rhs = (ContentConfig) obj;

		// Phrase lists compare in order, so the same phrases in a different order make two configs
		// unequal.
		return new EqualsBuilder()
				.append(mCheckAltText, rhs.mCheckAltText)
				.append(mHtmlElementsLists, rhs.mHtmlElementsLists)
				.append(mSoft404Phrases, rhs.mSoft404Phrases)
				.append(mMarkdown, rhs.mMarkdown)
				.append(mIncludeHiddenContent, rhs.mIncludeHiddenContent)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes the same fields as equals, which keeps equal configs hashing alike; a new field
		// belongs in both.
		return new HashCodeBuilder(17, 37)
				.append(mCheckAltText)
				.append(mHtmlElementsLists)
				.append(mSoft404Phrases)
				.append(mMarkdown)
				.append(mIncludeHiddenContent)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder("ContentConfig", this)
				.append("mCheckAltText", mCheckAltText)
				.append("mHtmlElementsLists", mHtmlElementsLists)
				.append("mSoft404Phrases", mSoft404Phrases)
				.append("mMarkdown", mMarkdown)
				.append("mIncludeHiddenContent", mIncludeHiddenContent)
				.toString();
	}

	/**
	 * Reads these fields leniently, so a field absent from the stream takes the given default instead of failing the
	 * load. Every field gets an explicit default: a primitive has none of its own.
	 *
	 * @param in the stream being read
	 */
	private void readObject(ObjectInputStream in)
	{
		ObjectFieldReader fields = new ObjectFieldReader(in);

		mCheckAltText = fields.getBoolean("mCheckAltText", false);
		// Each default matches the no-argument constructor, so a stream written without a field
		// loads that field as a fresh config would have it.
		mHtmlElementsLists = (HtmlElementListsConfig) fields.getObject("mHtmlElementsLists", new HtmlElementListsConfig());
		@SuppressWarnings("unchecked")
		ArrayList<String> soft404Phrases = (ArrayList<String>) fields.getObject("mSoft404Phrases", new ArrayList<String>(defaultSoft404Phrases));
		mSoft404Phrases = soft404Phrases;
		mMarkdown = (MarkdownConfig) fields.getObject("mMarkdown", new MarkdownConfig());
		// Defaults to true, matching the constructor, not false as a plain boolean would.
		mIncludeHiddenContent = fields.getBoolean("mIncludeHiddenContent", true);

		// In-memory and transient: not on the wire, so it defaults here.
		revision = new SimpleIntegerProperty(0);
	}
}
