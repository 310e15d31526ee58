/*
 * Holds a user-entered list as raw text, plus the set of valid words parsed from that text, and
 * keeps the two in step on every write. The constructors and setWordsString parse through
 * splitWords, which subclasses can override. Deserialisation rebuilds the set from the text,
 * because the set is not written to the stream.
 */
package seo.spider.config;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HtmlElementListConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final Pattern WORD_PATTERN = Pattern.compile("-?[_a-zA-Z]+[_a-zA-Z0-9-]*\\s*");

	@SuppressWarnings({"FieldCanBeLocal", "MismatchedQueryAndUpdateOfCollection"})
	private String mWordsString;
	private transient Set<String> mWords = new HashSet<>(); // rebuilt from mWordsString on deserialisation

	public HtmlElementListConfig(final HtmlElementListConfig HtmlElementListConfig)
	{
		mWordsString = HtmlElementListConfig.mWordsString;
		// Copies the set, so later edits to either object don't reach the other; the text is an
		// immutable String and can be shared.
		mWords = new HashSet<>(HtmlElementListConfig.mWords);
	}

	HtmlElementListConfig(final String HtmlElementListString)
	{
		mWordsString = HtmlElementListString;
		// mWords is already an empty set here because field initialisers run before this body. An
		// overriding splitWords runs before any subclass field is set, so it must rely only on
		// static state.
		mWords.addAll(splitWords(mWordsString));
	}

	public final void setWordsString(final String HtmlElementListString)
	{
		mWordsString = HtmlElementListString;
		mWords.clear();
		mWords.addAll(splitWords(HtmlElementListString));
	}

	public final String getWordsString()
	{
		return mWordsString;
	}

	public final Set<String> getWords()
	{
		// Returns the live set, so callers' changes show up in equals and hashCode but not in the
		// stored text.
		return mWords;
	}

	public final void clear()
	{
		mWordsString = "";
		mWords.clear();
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

		// The exact class match means a HtmlElementClassListConfig never equals a plain
		// HtmlElementListConfig holding the same words.
		if (obj == null || this.getClass() != obj.getClass())
		{
			return false;
		}

		HtmlElementListConfig other = (HtmlElementListConfig) obj;

		return new EqualsBuilder().append(mWordsString, other.mWordsString).append(mWords, other.mWords).isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mWordsString).append(mWords).toHashCode();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return new uk.co.mivotor.utils.R.id406866189("HtmlElementListConfig", this).id1986286646("mWordsString", mWordsString).toString();
	}

	List<String> splitWords(final String words)
	{
		// Splits on spaces and newlines, trims, drops empties, then keeps the tokens matching
		// WORD_PATTERN. For example, "nav\nfooter" gives [nav, footer], while "2col" is dropped
		// for starting with a digit.
		return Splitter.on(CharMatcher.anyOf(" \n")).trimResults().omitEmptyStrings().splitToList(words).stream().filter(s -> WORD_PATTERN.matcher(s).matches()).collect(Collectors.toList());
	}

	/**
	 * Custom deserialisation, rebuilding the transient word set from the words string
	 *
	 * @param in input stream
	 * @throws IOException in original method
	 * @throws ClassNotFoundException in original method
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// The transient set is null after defaultReadObject, since field initialisers don't run on
		// deserialisation. splitWords is virtual, so a class-list subclass rebuilds with its own
		// pattern.
		mWords = new HashSet<>();
		mWords.addAll(splitWords(mWordsString));
	}
}
