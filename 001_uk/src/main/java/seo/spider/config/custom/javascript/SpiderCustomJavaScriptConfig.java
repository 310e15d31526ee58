/*
 * Keeps the ordered list of custom JavaScript snippets, capped at 100, and exposes it for
 * iteration, streaming and comparison. Each snippet added or copied in gets onSnippetChanged as
 * its change listener. Any setter on such a snippet, as well as adding or clearing, therefore
 * increments snippetCountProperty. Despite its name, that property is a change counter that
 * observers can watch, not the list size; getSnippetCount gives the size.
 */
package seo.spider.config.custom.javascript;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.Size;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.UniqueJavaScriptNames;

import uk.co.mivotor.utils.utils.ListUtils;

/**
 * The configuration for the custom JavaScript feature.
 */
@UniqueJavaScriptNames
@JsonClassDescription("Custom JavaScript: snippets run in the browser on each page as it is crawled, so " +
		"changing them does not re-run pages already crawled; results are reported for internal pages that return 200. " +
		"Snippets need crawlConfig.crawlerMode RENDER, and are rejected without it. ACTION snippets run once the render wait (crawlConfig.renderWaitMode) is over, EXTRACTION snippets after them. The list is replaced " +
		"wholesale, so send every snippet you want to keep; [] turns custom JavaScript off.")
public class SpiderCustomJavaScriptConfig implements Serializable, Iterable<CustomJavaScriptInfo>
{
	private static final long serialVersionUID = 1;
	private static String CLASS_DESCRIPTION = "Custom JavaScript: snippets run in the browser on each page as it is crawled, so " +
			"changing them does not re-run pages already crawled; results are reported for internal pages that return 200. " +
			"Snippets need crawlConfig.crawlerMode RENDER, and are rejected without it. ACTION snippets run once the render wait (crawlConfig.renderWaitMode) is over, EXTRACTION snippets after them. The list is replaced " +
			"wholesale, so send every snippet you want to keep; [] turns custom JavaScript off.";

	private static int MAX_SNIPPETS = 100;

	@Size (max = 100)
	@JsonProperty ("jsSnippets")
	private final List<CustomJavaScriptInfo> mJsSnippets;

	/**
	 * The property is transient, so readObject recreates it starting at 0.
	 */
	private transient IntegerProperty snippetCountProperty = new SimpleIntegerProperty(0);

	/**
	 * Creates a snippet config, containing no saved snippets.
	 */
	public SpiderCustomJavaScriptConfig()
	{
		mJsSnippets = new ArrayList<>();
	}

	/**
	 * Creates a deep copy snippet config of the given config.
	 *
	 * @param copy the config to copy
	 */
	public SpiderCustomJavaScriptConfig(SpiderCustomJavaScriptConfig copy)
	{
		mJsSnippets = new ArrayList<>();
		// Copies each snippet and gives each copy this config's change listener, so edits to them
		// bump snippetCountProperty.
		copy.mJsSnippets.forEach(s -> mJsSnippets.add(new CustomJavaScriptInfo(s)));
		mJsSnippets.forEach(s -> s.setChangeListener(this::onSnippetChanged));
		// One bump after copying, so the new config's counter starts at 1.
		onSnippetChanged();
	}

	public final void addSnippet(CustomJavaScriptInfo snippet)
	{
		// Once 100 snippets are held, the snippet is dropped without error and gets no listener,
		// yet the counter still increments.
		if (mJsSnippets.size() < MAX_SNIPPETS)
		{
			mJsSnippets.add(snippet);
			snippet.setChangeListener(this::onSnippetChanged);
		}
		onSnippetChanged();
	}

	public final void clearSnippets()
	{
		mJsSnippets.clear();
		onSnippetChanged();
	}

	public final int getSnippetCount()
	{
		return mJsSnippets.size();
	}

	public final boolean hasSnippets()
	{
		return !mJsSnippets.isEmpty();
	}

	public final CustomJavaScriptInfo getSnippet(int snippetIndex)
	{
		// Throws IndexOutOfBoundsException for any index outside 0 to getSnippetCount() minus 1.
		return mJsSnippets.get(snippetIndex);
	}

	public final ReadOnlyIntegerProperty snippetCountProperty()
	{
		return snippetCountProperty;
	}

	public final Stream<CustomJavaScriptInfo> streamSnippets()
	{
		// Both the stream and iterator() read the live list, not a copy.
		return mJsSnippets.stream();
	}

	@Override
	public Iterator<CustomJavaScriptInfo> iterator()
	{
		return mJsSnippets.iterator();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).
				append(mJsSnippets).
				toHashCode();
	}

	/**
	 * Returns {@code true} when the other config holds the same snippets in the
	 * same order, compared by type and script source, ignoring labels.
	 */
	public final boolean sameSnippets(SpiderCustomJavaScriptConfig other)
	{
		// Example: two configs that differ only in one snippet's label are unequal under equals
		// but return true here.
		return this == other || other instanceof SpiderCustomJavaScriptConfig o && ListUtils.areEqual(mJsSnippets,o.mJsSnippets, CustomJavaScriptInfo::isSameScript);
	}

	@Override
	public boolean equals(Object other)
	{
		// The lists are compared with CustomJavaScriptInfo.equals, so label, timeout, content
		// types and validity all count, and so does order.
		return this == other
				|| other instanceof SpiderCustomJavaScriptConfig o
				&& Objects.equals(mJsSnippets, o.mJsSnippets);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		// Each snippet goes on its own line as [i] followed by its toString, and an empty config
		// gives an empty string.
		for (int i = 0; i < mJsSnippets.size(); i++)
		{
			sb.append(System.getProperty("line.separator"));
			sb.append("[");
			sb.append(i);
			sb.append("] ");
			sb.append(mJsSnippets.get(i));
		}

		return sb.toString();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The snippets come back with the no-op listener their own readObject installs. Their
		// edits do not move the new counter until a listener is attached again.
		in.defaultReadObject();
		snippetCountProperty = new SimpleIntegerProperty(0);
	}

	private void onSnippetChanged()
	{
		// Adds one on each call; the value only signals that something changed.
		snippetCountProperty.set(snippetCountProperty.get() + 1);
	}
}
