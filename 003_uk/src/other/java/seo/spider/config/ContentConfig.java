/*
 * Holds content analysis settings: an alt-text check flag, HTML element list preferences and an
 * editable list of soft 404 phrases seeded from built-in defaults. A transient JavaFX integer
 * counter serves as a change signal. incrementChangeCount bumps it, and callbacks added through
 * addChangeListener run on each bump. shareChangeCount makes one instance use another's counter
 * object. Copies and deserialized instances get a fresh counter, and equals, hashCode and toString
 * cover only the three persisted settings.
 */
package seo.spider.config;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Configures content analysis
 * 
 *
 */
public class ContentConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Immutable defaults; constructors and readObject copy them into a new ArrayList, so edits to
	 * the phrase list never reach this constant.
	 */
	private static final List<String> DEFAULT_SOFT_404_PHRASES = List.of(
			"404 Not Found",
			"404 error",
			"410 Not Found",
			"can't find the page",
			"can't seem to find that page",
			"couldn't find that page",
			"couldn't find the page",
			"couldn't find what you're looking for",
			"error 404",
			"error occurred",
			"no products found",
			"no results found",
			"no results found",
			"no search results",
			"page can't be found",
			"page cannot be displayed",
			"page couldn't be found",
			"page doesn't exist",
			"page no longer exists",
			"page not found",
			"page which no longer exists",
			"page you are looking for cannot be found",
			"page you are looking for does not exist",
			"page you are looking for doesn't exist",
			"page you requested can't be found",
			"page you requested couldn't be found",
			"page you requested does not exist",
			"page you requested was not found",
			"page you were looking for is not here",
			"page you're looking for cannot be found",
			"page you're looking for does not exist",
			"page you're looking for doesn't exist",
			"requested URL was not found",
			"resource not found",
			"search returned no results",
			"unable to locate the requested page");

	private boolean mCheckAltText;
	private HtmlElementListsConfig mHtmlElementsLists;
	private ArrayList<String> mSoft404Phrases;

	/**
	 * Transient, so it is not written on serialization; readObject creates a new one, because the
	 * field initializer does not run on deserialization.
	 */
	private transient IntegerProperty changeCount = new SimpleIntegerProperty(0);

	/**
	 * Constructor
	 */
	public ContentConfig() {
		mCheckAltText = false;
		mHtmlElementsLists = new HtmlElementListsConfig();
		mSoft404Phrases = new ArrayList<>(DEFAULT_SOFT_404_PHRASES);
	}

	/**
	 * Copy constructor
	 */
	public ContentConfig(ContentConfig config_) {
		mCheckAltText = config_.mCheckAltText;
		// The element lists config and phrase list are copied rather than shared, so edits to the
		// copy don't change the source. The copy still gets its own counter from the field
		// initializer.
		mHtmlElementsLists = new HtmlElementListsConfig(config_.mHtmlElementsLists);
		mSoft404Phrases = new ArrayList<>(config_.mSoft404Phrases);
	}

	/**
	 * Enables checking of image alt text
	 */
	public void setCheckAltText(boolean checkAltText) {
		this.mCheckAltText = checkAltText;
	}

	/**
	 * Returns is enabled the check alt text
	 */
	public final boolean isCheckAltText() {
		return mCheckAltText;
	}

	/**
	 * User preferences for HTML element lists to collect during crawl
	 */
	public final HtmlElementListsConfig getHtmlElementsLists() {
		return mHtmlElementsLists;
	}

	/**
	 * Increments config change counter--for notifying listeners of config changes.
	 */
	public final void incrementChangeCount() {
		// Reading the value before setting it revalidates the property, so each call fires the
		// invalidation listeners again.
		changeCount.set(changeCount.getValue() + 1);
	}

	/**
	 * Adds listener on change.
	 */
	public final void addChangeListener(VoidCallback fn) {
		// The listener is attached to the counter object held now. If shareChangeCount later
		// replaces the counter, this callback stays on the old one, so sharing has to come before
		// adding listeners.
		changeCount.addListener((InvalidationListener) (x) -> fn.call());
	}

	/**
	 * Shares new change event data from another instance
	 */
	public final void shareChangeCount(ContentConfig other) {
		// Takes the other instance's counter object itself, so increments on either instance
		// notify listeners registered on that shared counter.
		changeCount = other.changeCount;
	}

	/**
	 * @return list of soft 404 phrases
	 */
	public final List<String> getSoft404Phrases() {
		// Returns the live list; edits made through it do not bump the change counter.
		return mSoft404Phrases;
	}

	/**
	 * @param phrases list of soft 404 phrases to set
	 */
	public final void setSoft404Phrases(List<String> phrases) {
		// Stores a copy, so later changes to the caller's list are not seen; a null argument
		// throws NullPointerException.
		mSoft404Phrases = new ArrayList<>(phrases);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;

		ContentConfig other_ = (ContentConfig) obj;

		EqualsBuilder eq_ = new EqualsBuilder()
				.append(mCheckAltText, other_.mCheckAltText)
				.append(mHtmlElementsLists, other_.mHtmlElementsLists)
				.append(mSoft404Phrases, other_.mSoft404Phrases);

		return eq_.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashBuilder_ = new HashCodeBuilder(17, 37);

		hashBuilder_.append(mCheckAltText)
				.append(mHtmlElementsLists)
				.append(mSoft404Phrases);
		
		return hashBuilder_.toHashCode();
	}

	@Override
	public String toString() {
		StyledToStringBuilder builder_ = new StyledToStringBuilder("ContentConfig", this);

		builder_.appendBoolean("mCheckAltText", mCheckAltText)
				.appendField("mHtmlElementsLists", mHtmlElementsLists)
				.appendField("mSoft404Phrases", mSoft404Phrases);

		return builder_.toString();
	}

	/**
	 * Used during deserialization to initialize transient fields
	 */
	private void readObject(ObjectInputStream o) {
		try {
			o.defaultReadObject();
			// Transient fields come back null after defaultReadObject, so the counter must be
			// recreated here.
			changeCount = new SimpleIntegerProperty(0);
			// Fall back to the defaults when no phrases were deserialized
			if (mSoft404Phrases == null) {
				mSoft404Phrases = new ArrayList<>(DEFAULT_SOFT_404_PHRASES);
			}
		} catch (Throwable t) {
			// Rethrows the IOException or ClassNotFoundException unchanged, even though readObject
			// declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
	}

}
