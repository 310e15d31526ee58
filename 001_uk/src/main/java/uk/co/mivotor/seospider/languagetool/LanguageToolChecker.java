package uk.co.mivotor.seospider.languagetool;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.languagetool.JLanguageTool;
import org.languagetool.Language;
import org.languagetool.Languages;
import org.languagetool.rules.Rule;
import org.languagetool.rules.RuleMatch;
import org.languagetool.rules.spelling.SpellingCheckRule;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.ui.languageerrors.PageSection;

/**
 * Helper for checking text using LanguageTool
 */
public final class LanguageToolChecker
{
	private static final Logger LOG = LogManager.getLogger(LanguageToolChecker.class);

	/** This class should never be instantiated. */
	private LanguageToolChecker()
	{
		// Static class, must never be instantiated
	}

	/**
	 * Check the given text for errors in the given language. */
	public static LanguageErrors check(String languageTag, PageSection pageSection, String sourceText, SpiderConfig spiderConfig)
	{
		return LanguageErrors.fromMatches(runRules( sourceText, languageTag, spiderConfig), pageSection);
	}

	/** Run the rules to obtain List of errors. */
	private static List<RuleMatch> runRules(String sourceText, String languageTag, SpiderConfig spiderConfig)
	{
		List<RuleMatch> ruleMatches = Collections.emptyList();
		LanguageToolConfig languageToolConfig= spiderConfig.getLanguageToolConfig();
		String locale = languageTag;


		// Tag parsing with forLanguageTag does not throw; an unknown tag yields a Locale from
		// which no language may be found.
		Locale language = Locale.forLanguageTag(languageTag);
		Language currentLanguage = Languages.getLanguageForLocale(language);

		// The ignore words are looked up by the language tag, so each language has its own list.
		Set<String> ignoreWords = spiderConfig.getValuesForKey(locale);
		try {
			JLanguageTool langTool = new JLanguageTool(currentLanguage);

			// Remove the rules that we do not need
			for (Rule rule : langTool.getAllActiveRules()) {
				if (rule instanceof SpellingCheckRule) {
					if (languageToolConfig.isSpellCheckEnabled()) {
						Map<Boolean, List<String>> splitWordsMap = ignoreWords.stream()
								.collect(Collectors.partitioningBy(word -> word.contains(" ")));
						var spellingRule = (SpellingCheckRule) rule;
						spellingRule.acceptPhrases(splitWordsMap.get(true));
						spellingRule.addIgnoreTokens(splitWordsMap.get(false));
					}
					else {
						// Spell check is not enabled, must disable
						langTool.disableRule(rule.getId());
					}
				}
				else {
					// Not a spellcheck rule, disable if grammar is not enabled
					if (!languageToolConfig.isGrammarCheckEnabled()) {
						langTool.disableRule(rule.getId());
					}
					// Grammar check enabled. Disable the rule only if disabled in the config or always ignored.
					else if (spiderConfig.getLanguageToolConfig().isRuleDisabled(locale, rule.getId())
							|| LanguageToolRulesMap.IGNORED_RULE_IDS.contains(rule.getId())) {
						langTool.disableRule(rule.getId());
					}
				}
			}

			// Ignored words are filtered again after the check, in case rules report them anyway.
			ruleMatches = MatchFilter.filter(sourceText, ignoreWords, langTool.check(sourceText));

		}
		catch(Exception | StackOverflowError stackOverflowError) {
			// The full source text goes into the error log, which can be very large.
			LOG.error(() -> "LanguageTool failed, languageCode " + languageTag +
					", text:" + sourceText, stackOverflowError);
		}

		return ruleMatches;
	}
}
