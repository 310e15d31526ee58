/*
 * Serializable content settings: an alt-text check flag, HTML element lists and a list of soft 404
 * phrases seeded from a built-in default list. A transient change counter notifies listeners
 * whenever incrementChangeCount is called. bindChangeCount lets two configs share one counter, so
 * increments on either reach listeners added to that counter. Equality, hashing and toString cover
 * only the three persisted fields. After deserialization the counter restarts at zero, and data
 * without phrases gets the defaults.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.id406866189;
import uk.co.mivotor.utils.q.id142006137;

public class ContentConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Immutable list; every config copies it into its own ArrayList, so editing a config's phrases
     * never alters these defaults.
     */
    private static final List<String> DEFAULT_SOFT_404_PHRASES
                                    = List.of(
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
                                        "unable to locate the requested page"
                                        );

    private boolean mCheckAltText;

    private HtmlElementListsConfig mHtmlElementsLists;

    /**
     * Every assignment copies the source into a new ArrayList, so no caller's list is ever held
     * here.
     */
    private ArrayList<String> mSoft404Phrases;

    /**
     * Property for connecting observable listeners to the config.
     */
    private transient IntegerProperty mChangeCount = new SimpleIntegerProperty(0);


    /**
     * Defaults: alt-text check off, new element lists, and a mutable copy of the default phrases.
     */
    public ContentConfig() {
        mCheckAltText = false;
        mHtmlElementsLists = new HtmlElementListsConfig();
        mSoft404Phrases = new ArrayList<String>(DEFAULT_SOFT_404_PHRASES);
    }

    /**
     * Copy constructor.
     *
     * @param config The config to be copied
     */
    public ContentConfig(final ContentConfig config) {
        // The change counter is not copied; the new object keeps its own counter at zero until
        // bindChangeCount is called.
        mCheckAltText       = config.mCheckAltText;
        // A new element-lists object built from the source's, so the two configs do not share it.
        mHtmlElementsLists  = new HtmlElementListsConfig(config.mHtmlElementsLists);
        mSoft404Phrases     = new ArrayList<String>(config.mSoft404Phrases);
    }

    /**
     * Does not call incrementChangeCount, so callers must notify listeners themselves.
     */
    public void setCheckAltText(boolean newValue) {
        mCheckAltText = newValue;
    }

    public final boolean isCheckAltText() {
        return mCheckAltText;
    }

    public final HtmlElementListsConfig getHtmlElementsLists() {
        return mHtmlElementsLists;
    }

    /**
     * The value always changes, so each call notifies listeners; for example, 4 becomes 5.
     */
    public final void incrementChangeCount() {
        mChangeCount.set(mChangeCount.getValue() + 1);
    }

    public final void addChangeListener(final id142006137 handler) {
        // Adds an invalidation listener to the counter currently held. If bindChangeCount later
        // replaces that counter, this handler stays on the old one and stops firing.
        mChangeCount.addListener(observable -> handler.call());
    }

    public final void bindChangeCount(final ContentConfig objToBind) {
        // Replaces this config's counter with the other config's counter object. Increments on
        // either config then reach listeners added to that shared counter, while listeners
        // registered here before binding stay on the discarded counter.
        mChangeCount = objToBind.mChangeCount;
    }

    /**
     * Returns the live list, so edits by callers change this config directly.
     */
    public final List<String> getSoft404Phrases() {
        return mSoft404Phrases;
    }

    /**
     * Copies the argument, so later changes to it do not affect this config; a null argument
     * throws NullPointerException.
     */
    public final void setSoft404Phrases(final List<String> newValue) {
        mSoft404Phrases = new ArrayList<String>(newValue);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equal = true;

        if (this == obj) {
            equal = true;

        } else if (obj == null || getClass() != obj.getClass()) {
            equal = false;

        } else {
            final ContentConfig contentConfig = (ContentConfig) obj;

            // The change counter is left out, so configs with different counts still compare
            // equal.
            equal = new EqualsBuilder()
                    .append(mCheckAltText, contentConfig.mCheckAltText)
                    .append(mHtmlElementsLists, contentConfig.mHtmlElementsLists)
                    .append(mSoft404Phrases, contentConfig.mSoft404Phrases)
                    .isEquals();
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mCheckAltText)
                .append(mHtmlElementsLists)
                .append(mSoft404Phrases)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new id406866189("ContentConfig", this)
                .id1986286646("mCheckAltText", mCheckAltText)
                .id1986286646("mHtmlElementsLists", mHtmlElementsLists)
                .id1986286646("mSoft404Phrases", mSoft404Phrases)
                .toString();
    }

    /**
     * Default deserialization leaves transient fields null, so the counter is recreated before any
     * listener can be added.
     */
    private void readObject(final ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();

        mChangeCount = new SimpleIntegerProperty(0);

        // configs serialized without soft 404 phrases get the defaults
        if (mSoft404Phrases == null) {
            mSoft404Phrases = new ArrayList<String>(DEFAULT_SOFT_404_PHRASES);
        }
    }
}
