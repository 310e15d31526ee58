package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Spelling and grammar check settings.
 *
 */
@JsonClassDescription("Spelling and grammar: checks each crawled page's content area (see contentConfig), title "
		+ "and meta description. spellCheckEnabled and grammarCheckEnabled switch the two checks separately, "
		+ "and both are off by default. A change applies to the next crawl, not to one already run or loaded.")
public class LanguageToolConfig implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * Grammar rules disabled by default, keyed by language code.
	 */
	private static final Map<String, Set<String>>
			DEFAULT_DISABLED_GRAMMAR_RULES =
			Map.of("en-GB", Set.of("OXFORD_SPELLING_GRAM", "OXFORD_SPELLING_Z_NOT_S"));
	private static String
			DESCRIPTION =
			"Spelling and grammar: checks each crawled page's content area (see contentConfig), title "
					+ "and meta description. spellCheckEnabled and grammarCheckEnabled switch the two checks separately, "
					+ "and both are off by default. A change applies to the next crawl, not to one already run or loaded.";


	@JsonProperty("spellCheckEnabled")
	private boolean mSpellCheckEnabled;
	/**
	 * Transient and rebuilt in readObject, since JavaFX properties are not serializable.
	 */
	private transient BooleanProperty spellCheckEnabledProperty = new SimpleBooleanProperty();

	@JsonProperty("grammarCheckEnabled")
	private boolean mGrammarCheckEnabled;
	private transient BooleanProperty grammarCheckEnabledProperty = new SimpleBooleanProperty();

	@JsonProperty("ignoreWords")
	private IgnoreWordsConfig mIgnoreWords = new IgnoreWordsConfig();

	/**
	 * Grammar rules the user has turned off, keyed by language code (e.g. en-GB), as rule identifiers.
	 */
	@JsonProperty("disabledGrammarRules")
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	private Map<String, Set<String>> mDisabledGrammarRules = copyDisabledRules(DEFAULT_DISABLED_GRAMMAR_RULES);

	/**
	 * Settings that control how the language for the crawl is determined.
	 */
	@JsonProperty("languageModeData")
	private LanguageModeData mLanguageModeData = new LanguageModeData();

	/**
	 * True if the language checks need to be run again.
	 */
	@JsonProperty("needsRerun")
	@Persistence(mode = PersistenceMode.RUNTIME_STATE)
	private boolean mNeedsRerun;


	public LanguageToolConfig() {
	}

	/**
	 * Copy constructor.
	 *
	 * @param pConfig the settings to copy.
	 */
	public LanguageToolConfig(
	final LanguageToolConfig pConfig) {
		mSpellCheckEnabled = pConfig.mSpellCheckEnabled;
		mGrammarCheckEnabled = pConfig.mGrammarCheckEnabled;
		// Nested settings are copied rather than shared, so editing the copy leaves the source
		// unchanged.
		mIgnoreWords = new IgnoreWordsConfig(pConfig.mIgnoreWords);
		mDisabledGrammarRules = copyDisabledRules(pConfig.mDisabledGrammarRules);
		mLanguageModeData = new LanguageModeData(pConfig.mLanguageModeData);
		mNeedsRerun = pConfig.mNeedsRerun;
	}

	public void setSpellCheckEnabled(
	final boolean pValue) {
		mSpellCheckEnabled = pValue;
		// The plain field and the property are both updated; the getters read only the field.
		spellCheckEnabledProperty.set(pValue);
		markChanged();
	}

	public final boolean isSpellCheckEnabled() {
		return mSpellCheckEnabled;
	}

	public final ReadOnlyBooleanProperty spellCheckEnabledProperty() {
		// Resynced from the field on each call, in case the field was set without the property,
		// such as by JSON binding.
		spellCheckEnabledProperty.set(mSpellCheckEnabled);
		return spellCheckEnabledProperty;
	}

	public void setGrammarCheckEnabled(
	final boolean pValue) {
		mGrammarCheckEnabled = pValue;
		grammarCheckEnabledProperty.set(pValue);
		markChanged();
	}

	public final ReadOnlyBooleanProperty grammarCheckEnabledProperty() {
		grammarCheckEnabledProperty.set(mGrammarCheckEnabled);
		return grammarCheckEnabledProperty;
	}

	public final boolean isGrammarCheckEnabled() {
		return mGrammarCheckEnabled;
	}

	/**
	 * @return true if either check is enabled.
	 */
	public final boolean isAnyCheckEnabled() {
		return mGrammarCheckEnabled || mSpellCheckEnabled;
	}

	/**
	 * @param pNeedsReRun <code>TRUE</code> if the checks need a re-run.
	 */
	public final void setNeedsRerun(
	final boolean pNeedsReRun) {
		mNeedsRerun = pNeedsReRun;
	}

	public final boolean isNeedsRerun() {
		return mNeedsRerun;
	}

	public final IgnoreWordsConfig getIgnoreWords() {
		return mIgnoreWords;
	}

	/**
	 * @param pLanguageCode the language code (e.g. en-GB).
	 *
	 * @return the rules the user has disabled for that language.
	 */
	public final synchronized Set<String> getDisabledRules(
	final String pLanguageCode) {
		// The returned set is the live stored set when present, so callers changing it change this
		// config; otherwise it is an immutable empty set.
		return mDisabledGrammarRules.getOrDefault(pLanguageCode, Collections.emptySet());
	}

	/**
	 * Disable additional grammar rules for a language.
	 */
	public final synchronized void addDisabledRules(
	final String pLanguageCode,
	final List<String> pRuleIds) {
		// Creates the language's set on first use; duplicates collapse because it is a set.
		mDisabledGrammarRules.computeIfAbsent(pLanguageCode, p -> new HashSet<>()).addAll(pRuleIds);
	}

	/**
	 * Re-enable grammar rules for a language.
	 */
	public final synchronized void removeDisabledRules(
	final String pLanguageCode,
	final List<String> pRuleIds) {
		// Safe when the language has no entry: removeAll on the empty set finds nothing to remove,
		// so nothing is thrown.
		getDisabledRules(pLanguageCode).removeAll(pRuleIds);
	}

	/**
	 * Check if a rule is disabled for a language.
	 */
	public final synchronized boolean isRuleDisabled(
	final String pLanguageCode,
	final String pRuleId) {
		return getDisabledRules(pLanguageCode).contains(pRuleId);
	}

	public final LanguageModeData getLanguageModeData() {
		return mLanguageModeData;
	}

	@Override
	public boolean equals(
	final Object pObject) {
		if (this == pObject) return true;
		if (pObject == null || getClass() != pObject.getClass()) return false;
		LanguageToolConfig that = (LanguageToolConfig) pObject;
		return new EqualsBuilder()
				.append(mSpellCheckEnabled, that.mSpellCheckEnabled)
				.append(mGrammarCheckEnabled, that.mGrammarCheckEnabled)
				.append(mIgnoreWords, that.mIgnoreWords)
				.append(mDisabledGrammarRules, that.mDisabledGrammarRules)
				.append(mLanguageModeData, that.mLanguageModeData)
				.append(mNeedsRerun, that.mNeedsRerun)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mSpellCheckEnabled)
				.append(mGrammarCheckEnabled)
				.append(mIgnoreWords)
				.append(mDisabledGrammarRules)
				.append(mLanguageModeData)
				.append(mNeedsRerun)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("LanguageToolConfig", this)
				.append("mSpellCheckEnabled", mSpellCheckEnabled)
				.append("mGrammarCheckEnabled", mGrammarCheckEnabled)
				.append("mIgnoreWords", mIgnoreWords)
				.append("mDisabledGrammarRules", mDisabledGrammarRules)
				.append("mLanguageModeData", mLanguageModeData)
				.append("mNeedsReRun", mNeedsRerun)
				.toString();
	}

	/**
	 * Counts changes to this configuration so that listeners can be told about them.
	 */
	private transient IntegerProperty revision = new SimpleIntegerProperty(0);

	/**
	 * Note that something in this config has been changed, notifying any listeners.
	 */
	public final void markChanged() {
		// Any change to the value invalidates the property, so every listener fires once per call.
		revision.set(revision.getValue() + 1);
	}

	/**
	 * Permit other modules to monitor when this class changes
	 *
	 * @param pAction the action to run when the config changes.
	 */
	public final void addChangeListener(
	final Action pAction) {
		// An InvalidationListener fires on each invalidation even if nobody reads the value; the
		// cast picks that overload over ChangeListener.
		revision.addListener((InvalidationListener) p -> pAction.call());
	}

	/**
	 * Share the same revision as another config.
	 *
	 * @param pConfig the other config.
	 */
	final void shareRevision(
	final LanguageToolConfig pConfig) {
		// After this, markChanged on either config notifies listeners registered on both;
		// listeners already added to the replaced revision no longer fire.
		revision = pConfig.revision;
	}

	/**
	 * Reset the disabled grammar rules to the defaults.
	 */
	final void resetDisabledGrammarRules() {
		mDisabledGrammarRules = copyDisabledRules(DEFAULT_DISABLED_GRAMMAR_RULES);
	}

	private static Map<String, Set<String>> copyDisabledRules(
	final Map<String, Set<String>> pRules) {
		Map<String, Set<String>>
				copy =
				new HashMap<>();
		// Copies each set as well as the map, because the shared default sets are immutable and
		// must stay untouched.
		pRules.forEach((p, q) -> copy.put(p, new HashSet<>(q)));
		return copy;
	}

	/**
	 * Initialise any lost properties after the default java serialisation.
	 */
	private void readObject(
	final ObjectInputStream pStream) {
		try {
			pStream.defaultReadObject();

			spellCheckEnabledProperty = new SimpleBooleanProperty(mSpellCheckEnabled);
			grammarCheckEnabledProperty = new SimpleBooleanProperty(mGrammarCheckEnabled);
			// Listeners are not serialized, so a restored config starts with a fresh revision and
			// none attached.
			revision = new SimpleIntegerProperty(0);

		} catch (Throwable pE) {
			throw sneakyThrow(pE);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
	final Throwable pThrown) throws T {
		throw (T) pThrown;
	}
}
