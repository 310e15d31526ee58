/*
 * Maps language codes to lists of RuleData, read by load from a serialized Java object resource,
 * and answers lookups of rule ids and descriptions per language. Until load succeeds the map is
 * empty, so lookups for any language throw NullPointerException.
 */
package uk.co.mivotor.seospider.languagetool;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Collection of LanguageTool rule Ids and respective descriptions.
 *
 */
public class LanguageToolRulesMap {
	private static final Logger LOGGER = LogManager.getLogger(LanguageToolRulesMap.class);

	/** List of rules to ignore for all languages */
	static final Set<String> IGNORED_RULE_IDS = Set.of(
		"WHITESPACE_RULE",
		"PUNCTUATION_PARAGRAPH_END"
	);

	/** Hashmap of languageTool language codes and their respective rule (id and description) */
	private HashMap<String, List<RuleData>> rules = new HashMap<>();

	public final List<String> getRuleIds(final String languageCode) {
		return rules.get(languageCode)
				.stream()
				.map(RuleData::getRuleId)
				.collect(Collectors.toList());
	}

	/**
	 * Returns the description of the first rule whose id equals key, or "" when no rule matches.
	 */
	public final String getRuleValue(final String languageCode, final String key) {
		final var languageRulesList = rules.get(languageCode);
		return languageRulesList
				.stream()
				.filter(rule -> rule.getRuleId().equals(key))
				.findFirst()
				.map(RuleData::getDescription)
				.orElse("");
	}

	public final void load() {
		try (ObjectInputStream ois = new ObjectInputStream(
				new BufferedInputStream(
						LanguageToolRulesMap.class.getResourceAsStream("/languagetool/languagetool_rules")))) {

			rules = (HashMap<String, List<RuleData>>) ois.readObject();

		} catch (Exception e) {
			// Any failure, including a missing resource, is only logged and leaves the previous
			// map unchanged.
			LOGGER.error("LanguageToolRulesMap.load failed ", e);
		}
	}
}
