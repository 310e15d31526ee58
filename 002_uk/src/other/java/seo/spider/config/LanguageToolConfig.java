/*
 * Gathers the language-checking settings: spelling and grammar switches, per-language sets of
 * disabled grammar rule ids, ignore words and the language mode. A transient integer revision
 * counts changes to the two switches and notifies registered callbacks, and shareRevisionWith lets
 * two configs drive the same listeners. Defaults and copies go through copyRules, so no rule set
 * is shared between instances or with the built-in defaults. The revision and its listeners don't
 * survive copying or Java deserialisation; each comes back as a fresh counter at zero.
 */
package seo.spider.config;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LanguageToolConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The outer map from Map.of is immutable while its set is mutable. It is only read through
	 * copyRules, so it keeps its built-in contents.
	 */
	private static Map<String, Set<String>> DEFAULT_DISABLED_RULES = Map.of(
		"en-GB",
		new HashSet<>(Set.of("OXFORD_SPELLING_GRAM", "OXFORD_SPELLING_Z_NOT_S"))
	);

	private boolean mSpellCheckEnabled;
	private boolean mGrammarCheckEnabled;
	private final IgnoreWordsConfig mIgnoreWords;
	private Map<String, Set<String>> mDisabledGrammarRules;
	private final LanguageModeData mLanguageModeData;

	// Whether Spellcheck and/or Grammar Check settings were changed without re-running
	private boolean mNeedsRerun;

	/**
	 * Invalidation listeners hang off this property. The field initialiser gives each copy its own
	 * counter at zero with no listeners.
	 */
	private transient IntegerProperty mRevision = new SimpleIntegerProperty(0);

	public LanguageToolConfig()
	{
		mSpellCheckEnabled = false;
		mGrammarCheckEnabled = false;
		// Built with the package-private constructor, so this ignore-word list has no file behind
		// it and its saves do nothing.
		mIgnoreWords = new IgnoreWordsConfig();
		mDisabledGrammarRules = copyRules(DEFAULT_DISABLED_RULES);
		mLanguageModeData = new LanguageModeData();
	}

	public LanguageToolConfig(LanguageToolConfig c)
	{
		mSpellCheckEnabled = c.mSpellCheckEnabled;
		mGrammarCheckEnabled = c.mGrammarCheckEnabled;
		// A copy of a loaded list still writes to the same file as the original, per
		// IgnoreWordsConfig's copy constructor.
		mIgnoreWords = new IgnoreWordsConfig(c.mIgnoreWords);
		mDisabledGrammarRules = copyRules(c.mDisabledGrammarRules);
		mLanguageModeData = new LanguageModeData(c.mLanguageModeData);
		mNeedsRerun = c.mNeedsRerun;
	}

	public void setSpellCheckEnabled(boolean spellCheckEnabled)
	{
		mSpellCheckEnabled = spellCheckEnabled;
		// Only the two check switches bump the revision; rule, rerun and ignore-word changes
		// notify no listener.
		incrementRevision();
	}

	public final boolean isSpellCheckEnabled()
	{
		return mSpellCheckEnabled;
	}

	public void setGrammarCheckEnabled(boolean grammarCheckEnabled)
	{
		mGrammarCheckEnabled = grammarCheckEnabled;
		incrementRevision();
	}

	public final boolean isGrammarCheckEnabled()
	{
		return mGrammarCheckEnabled;
	}

	public final boolean isAnyCheckEnabled()
	{
		return mGrammarCheckEnabled || mSpellCheckEnabled;
	}

	public final void setNeedsRerun(boolean needsRerun)
	{
		this.mNeedsRerun = needsRerun;
	}

	public final boolean isNeedsRerun()
	{
		return mNeedsRerun;
	}

	public final IgnoreWordsConfig getIgnoreWords()
	{
		return mIgnoreWords;
	}

	public final synchronized Set<String> getDisabledGrammarRules(String language)
	{
		return mDisabledGrammarRules.getOrDefault(language, Collections.emptySet());
	}

	public final synchronized void disableGrammarRules(String language, List<String> rules)
	{
		mDisabledGrammarRules.computeIfAbsent(language, key -> new HashSet<>()).addAll(rules);
	}

	public final synchronized void enableGrammarRules(String language, List<String> rules)
	{
		// Removes from the live set. For a language with no entry, the empty default has nothing
		// to remove, and no entry is created.
		getDisabledGrammarRules(language).removeAll(rules);
	}

	public final synchronized boolean isGrammarRuleDisabled(String language, String rule)
	{
		return getDisabledGrammarRules(language).contains(rule);
	}

	public final LanguageModeData getLanguageModeData()
	{
		return mLanguageModeData;
	}

	public final void incrementRevision()
	{
		// Reading the value first revalidates the property, so each call fires the invalidation
		// listeners rather than only the first call.
		mRevision.set(mRevision.getValue() + 1);
	}

	public final void addChangeListener(uk.co.mivotor.utils.q.id142006137 callback)
	{
		// The listener is attached to the current property. After shareRevisionWith replaces that
		// property, callbacks added earlier stay on the old one.
		mRevision.addListener((InvalidationListener) observable -> callback.call());
	}

	final void shareRevisionWith(LanguageToolConfig c)
	{
		// Afterwards both configs hold one property, so increments from either config reach the
		// listeners added through either.
		mRevision = c.mRevision;
	}

	/**
	 * @see Object#equals(java.lang.Object)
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

		LanguageToolConfig other = (LanguageToolConfig) obj;

		return new EqualsBuilder().append(mSpellCheckEnabled, other.mSpellCheckEnabled)
			.append(mGrammarCheckEnabled, other.mGrammarCheckEnabled)
			.append(mIgnoreWords, other.mIgnoreWords)
			.append(mDisabledGrammarRules, other.mDisabledGrammarRules)
			.append(mLanguageModeData, other.mLanguageModeData)
			.append(mNeedsRerun, other.mNeedsRerun)
			.isEquals();
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mSpellCheckEnabled)
			.append(mGrammarCheckEnabled)
			.append(mIgnoreWords)
			.append(mDisabledGrammarRules)
			.append(mLanguageModeData)
			.append(mNeedsRerun)
			.toHashCode();
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		return new uk.co.mivotor.utils.R.id406866189("LanguageToolConfig", this).id1986286646("mSpellCheckEnabled", mSpellCheckEnabled)
			.id1986286646("mGrammarCheckEnabled", mGrammarCheckEnabled)
			.id1986286646("mIgnoreWords", mIgnoreWords)
			.id1986286646("mDisabledGrammarRules", mDisabledGrammarRules)
			.id1986286646("mLanguageModeData", mLanguageModeData)
			.id1986286646("mNeedsReRun", mNeedsRerun)
			.toString();
	}

	final void resetDisabledGrammarRules()
	{
		// Fresh copies keep later disable or enable calls from touching the defaults.
		mDisabledGrammarRules = copyRules(DEFAULT_DISABLED_RULES);
	}

	// Copies the rule sets too, so changes never reach the defaults or another config
	private static Map<String, Set<String>> copyRules(Map<String, Set<String>> rules)
	{
		final Map<String, Set<String>> copy = new HashMap<>();
		rules.forEach((language, ruleSet) -> copy.put(language, new HashSet<>(ruleSet)));
		return copy;
	}

	@SneakyThrows
	private void readObject(ObjectInputStream in)
	{
		in.defaultReadObject();
		// The transient property is null after defaultReadObject, so a fresh counter at zero
		// replaces it, with no listeners.
		mRevision = new SimpleIntegerProperty(0);
	}
}
