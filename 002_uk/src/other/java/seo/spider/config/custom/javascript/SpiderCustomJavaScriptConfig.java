/*
 * Holds an ordered list of at most 100 snippet presets for one crawl, exposed by index, as a
 * stream and as an Iterable. The copy constructor deep-copies each snippet, equals and hashCode
 * compare the list element by element including names, and hasSameSnippets compares snippets by
 * type and script only.
 */
package seo.spider.config.custom.javascript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.utils.id346525037;

/**
 * The custom JavaScript configuration for each crawl
 *
 *
 */
public class SpiderCustomJavaScriptConfig implements Serializable, Iterable<CustomJavaScriptInfo>
{
	private static final long serialVersionUID = 1l;
	/**
	 * addSnippet silently drops any snippet past this count; neither an exception nor a return
	 * value reports it.
	 */
	private static int MAX_SNIPPETS = 100;

	private final List<CustomJavaScriptInfo> mJsSnippets = new ArrayList<>();

	/**
	 * Creates a default blank SpiderCustomJavaScriptConfig
	 */
	public SpiderCustomJavaScriptConfig()
	{
	}

	/**
	 * Creates a SpiderCustomJavaScriptConfig with the provided values
	 *
	 * @param customJavaScriptConfig  The existing SpiderCustomJavaScriptConfig to copy values from.
	 */
	public SpiderCustomJavaScriptConfig(SpiderCustomJavaScriptConfig customJavaScriptConfig)
	{
		// Each snippet goes through CustomJavaScriptInfo's copy constructor, so edits to the
		// copy's snippets leave the source's unchanged.
		customJavaScriptConfig.mJsSnippets.forEach(x -> mJsSnippets.add(new CustomJavaScriptInfo(x)));
	}

	public final void addSnippet(CustomJavaScriptInfo snippet)
	{
		if (mJsSnippets.size() < MAX_SNIPPETS)
		{
			mJsSnippets.add(snippet);
		}
	}

	public final void clearSnippets()
	{
		mJsSnippets.clear();
	}

	public final int size()
	{
		return mJsSnippets.size();
	}

	public final boolean hasSnippets()
	{
		return !mJsSnippets.isEmpty();
	}

	public final CustomJavaScriptInfo getSnippet(int index)
	{
		return mJsSnippets.get(index);
	}

	public final Stream<CustomJavaScriptInfo> snippetStream()
	{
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
	 * Has the same snippets.
	 *
	 * @return true if both SpiderCustomJavaScriptConfig have the same snippets, snippet names do not have to match.
	 */
	public final boolean hasSameSnippets(SpiderCustomJavaScriptConfig config)
	{
		if (this == config)
		{
			return true;
		}

		boolean samePreset = false;
		if (config instanceof SpiderCustomJavaScriptConfig)
		{
			SpiderCustomJavaScriptConfig config1 = config;
			// Delegates to id346525037.id1986286646 with hasSameScript as the element test, so
			// names, timeouts, content types and status play no part; a null config fails
			// instanceof and yields false.
			samePreset = id346525037.id1986286646(mJsSnippets, config1.mJsSnippets, CustomJavaScriptInfo::hasSameScript);
		}
		return (samePreset);
	}

	@Override
	public boolean equals(Object object)
	{
		// self check
		if (this == object)
		{
			return true;
		}

		if (!(object instanceof SpiderCustomJavaScriptConfig))
		{
			return false;
		}

		SpiderCustomJavaScriptConfig config = (SpiderCustomJavaScriptConfig) object;
		// List equality is order-sensitive and uses CustomJavaScriptInfo.equals, so the same
		// snippets reordered or renamed are unequal.
		return Objects.equals(mJsSnippets, config.mJsSnippets);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mJsSnippets.size(); i++)
		{
			// Each entry starts on a new line with its index, e.g. two snippets give a line break,
			// "[0] " and the first, then a line break, "[1] " and the second; an empty config
			// gives "".
			sb.append(System.getProperty("line.separator")).append("[").append(i).append("] ").append(mJsSnippets.get(i));
		}
		return sb.toString();
	}
}
