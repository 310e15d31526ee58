/*
 * Holds a set of HTML class-name entries, built from text or JSON and checked against a name
 * pattern. parseEntries, getPattern and getDescription are package-level hooks that subclasses
 * override to change how text is split, which entries are accepted and how a rejection is
 * described. Text input goes through parseEntries, which quietly drops entries that fail the
 * pattern. The JSON "items" property fills the set directly, so validate re-checks every entry and
 * lists the failures. readObject also accepts an older stream form that stored the names as one
 * string.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.ValidHtmlElementItems;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.utils.ValidationResult;

@ValidHtmlElementItems
public class HtmlElementListConfig implements Serializable {
	/**
	 * "-foo_1" matches namePattern. "1abc" does not, because the first character after an optional
	 * hyphen must be a letter or underscore.
	 */
	private static final long serialVersionUID = 1L;
	/** A single HTML class name. */
	public static final Pattern namePattern = Pattern.compile("-?[_a-zA-Z]+[_a-zA-Z0-9-]*\\s*");
	private static String description = "Each entry is one name: letters, digits, hyphens and underscores, starting with a letter or underscore after an optional leading hyphen.";
	private static final String itemsDescription = "The complete list: it replaces the current one. Names are letters, digits, hyphens and underscores, starting with a letter or underscore after an optional leading hyphen.";

	/**
	 * The initialiser runs before any constructor body, so the string constructor can add to the
	 * set straight away. The copy constructor and readObject replace it with a new set.
	 */
	@JsonPropertyDescription(itemsDescription)
	@JsonProperty("items")
	private Set<String> mSet = new HashSet<>();

	public HtmlElementListConfig() {
		super();
	}

	/** Parses space or line separated names. */
	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	HtmlElementListConfig(String wordsString) {
		// parseEntries can be a subclass override, and it runs here before the subclass's own
		// instance fields are set, so an override may rely only on static state.
		mSet.addAll(parseEntries(wordsString));
	}

	public HtmlElementListConfig(final HtmlElementListConfig source) {
		mSet = new HashSet<>(source.mSet);
	}

	/**
	 * Replaces the whole set. For example, "foo 1bar\nbaz" leaves {foo, baz}, dropping "1bar"
	 * without an error.
	 */
	public final void setItemsFromString(String itemsString) {
		mSet.clear();
		mSet.addAll(parseEntries(itemsString));
	}

	/** Gets the entries as a single string, sorted, one per line. */
	public final String getItemsString() {
		// Natural String order, so "b\nA" in the set comes back as "A\nb": uppercase letters sort
		// before lowercase.
		return mSet.stream().sorted().collect(Collectors.joining("\n"));
	}

	/**
	 * Returns the live set; changes made through it change this config.
	 */
	public final Set<String> getItems() {
		return mSet;
	}

	/** @return A failure describes the invalid entries in alphabetical order. */
	public final ValidationResult validate() {
		final var pat = getPattern().asMatchPredicate();
		// With {"ok", "9x", "$a"} this yields ["$a", "9x"], since '$' sorts before '9', and the
		// message quotes them in that order followed by getDescription().
		final var badItems = mSet.stream()
				.filter(w -> !pat.test(w))
				.sorted()
				.toList();
		return badItems.isEmpty()
				? ValidationResult.valid()
				: ValidationResult.invalid("not a valid entry: \"" + String.join("\", \"", badItems) + "\". " + getDescription());
	}

	public final void clear() {
		mSet.clear();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final HtmlElementListConfig that = (HtmlElementListConfig) o;
		return new EqualsBuilder()
				.append(mSet, that.mSet)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mSet)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("HtmlElementListConfig", this)
				.append("mSet", mSet)
				.toString();
	}

	/** Splits on spaces and line breaks, dropping entries that don't match {@link #getPattern}. */
	List<String> parseEntries(final String input) {
		// trimResults removes surrounding whitespace before matching, so the pattern's trailing
		// \s* never has anything to match. A null input is not handled by this method.
		return Splitter.on(CharMatcher.anyOf(" \n")).trimResults().omitEmptyStrings()
				.splitToList(input).stream()
				.filter(getPattern().asMatchPredicate())
				.toList();
	}

	/** The pattern entries are parsed and validated against. */
	Pattern getPattern() {
		return namePattern;
	}

	/** Describes a valid entry; appended to validation failures. */
	String getDescription() {
		return description;
	}

	@SuppressWarnings("unchecked")
	private void readObject(final ObjectInputStream ois) {
		final var r = new ObjectFieldReader(ois);

		// A missing or null mSet marks the older form, in which the names were stored as one
		// string under mWordsString.
		final var set = (Set<String>) r.getObject("mSet", null);
		mSet = new HashSet<>();

		if (set == null) {
			// legacy mWordsString
			final var stanza = Objects.toString(r.getObject("mWordsString", ""), "");
			mSet.addAll(parseEntries(stanza));
		} else {
			mSet.addAll(set);
		}
	}
}
