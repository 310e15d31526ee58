/*
 * Holds the ordered list of custom JavaScript snippets for a crawl, at most 100 of them, and lets
 * callers add, index, iterate and stream it. There are two comparisons: equals and hashCode use
 * full list equality, so order and every snippet setting count, while isSameAs compares only
 * snippet type and script through isSameSnippet.
 */
package seo.spider.config.custom.javascript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.utils.CollectionUtils2;

public class SpiderCustomJavaScriptConfig implements Serializable, Iterable<CustomJavaScriptInfo>
{
    private static final long serialVersionUID = 1L;

    /**
     * Cap enforced by add; once the list holds 100 entries, further snippets are dropped silently
     * with no error.
     */
    private static int maxSnippets = 100;

    private final List<CustomJavaScriptInfo> mJsSnippets = new ArrayList<>();

    public SpiderCustomJavaScriptConfig()
    {
    }

    public SpiderCustomJavaScriptConfig(final SpiderCustomJavaScriptConfig config)
    {
        // Each snippet is copied with its copy constructor instead of sharing the source's
        // objects; the cap is not applied here.
        config.mJsSnippets.forEach(j -> mJsSnippets.add(new CustomJavaScriptInfo(j)));
    }

    public final void add(final CustomJavaScriptInfo javaScriptInfo)
    {
        if (mJsSnippets.size() < maxSnippets)
        {
            mJsSnippets.add(javaScriptInfo);
        }
    }

    public final void clear()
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

    /**
     * The index must be within 0 to size()-1, otherwise the ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final CustomJavaScriptInfo get(final int index)
    {
        return mJsSnippets.get(index);
    }

    public final Stream<CustomJavaScriptInfo> stream()
    {
        return mJsSnippets.stream();
    }

    /**
     * The iterator and the stream both run over the live list, not a snapshot.
     */
    @Override public Iterator<CustomJavaScriptInfo> iterator()
    {
        return mJsSnippets.iterator();
    }

    @Override public int hashCode()
    {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37);
        return builder
                .append(mJsSnippets)
                .toHashCode();
    }

    /**
     * Checks if essentially the same as another set of snippets.
     *
     * @param jsSnippets SpiderCustomJavaScriptConfig
     *
     * @return True if essentially the same as another set of snippets.
     */
    public final boolean isSameAs(final SpiderCustomJavaScriptConfig jsSnippets)
    {
        if (this == jsSnippets)
        {
            return true;
        }
        if (!(jsSnippets instanceof SpiderCustomJavaScriptConfig))
        {
            return false;
        }

        // CollectionUtils2.sameElements decides how the two lists are compared, with isSameSnippet
        // as the element test, so names, timeouts and content types do not count.
        return CollectionUtils2.sameElements(mJsSnippets, jsSnippets.mJsSnippets, CustomJavaScriptInfo::isSameSnippet);
    }

    @Override public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof SpiderCustomJavaScriptConfig))
        {
            return false;
        }
        final SpiderCustomJavaScriptConfig that = (SpiderCustomJavaScriptConfig) o;
        return Objects.equals(this.mJsSnippets, that.mJsSnippets);
    }

    @Override public String toString()
    {
        StringBuilder value = new StringBuilder();
        // Every entry starts on a new line as "[i] " plus the snippet's toString, so the result
        // begins with a line separator, and an empty config yields an empty string.
        for (int i = 0; i < mJsSnippets.size(); ++i)
        {
            value.append(System.getProperty("line.separator"))
                 .append("[").append(i).append("] ").append(mJsSnippets.get(i));
        }
        return value.toString();
    }


}
