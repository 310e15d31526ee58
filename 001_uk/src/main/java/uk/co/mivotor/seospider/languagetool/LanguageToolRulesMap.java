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
 * Loads a map containing the list of rules for each supported language.
 */
public class LanguageToolRulesMap
{
	private static final Logger LOG = LogManager.getLogger(LanguageToolRulesMap.class);

	/** Rules that are always disabled when checking text. */
	static final Set<String> IGNORED_RULE_IDS = Set.of(
			"WHITESPACE_RULE",
			"PUNCTUATION_PARAGRAPH_END");

	private HashMap<String, List<RuleData>> rulesByLanguage = new HashMap<>();


	/**
	 * Returns the IDs of the rules for the given language.
	 */
	public final List<String> getRuleIds(String languageCode)
	{
		// Throws NullPointerException for a language code that is not in the map, or when load
		// failed.
		return rulesByLanguage.get(languageCode).stream()
				.map(RuleData::getRuleId)
				.collect(Collectors.toList());
	}

	/**
	 * Returns the description of the given rule for the given language, or empty string if there is no such rule.
	 */
	public final String getRuleDescription(String languageCode, String ruleId)
	{
		// An unknown rule gives an empty string, but an unknown language code still throws.
		return rulesByLanguage.get(languageCode).stream()
				.filter(rule -> rule.getRuleId().equals(ruleId)).findFirst().map(RuleData::getDescription)
				.orElse("");
	}

	/**
	 * Load the map from the path in resources.
	 */
	public final void load()
	{
		// Reads a serialized Java object from the classpath. A missing resource ends up in the
		// catch block below.
		try(ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(
				LanguageToolRulesMap.class.getResourceAsStream("/languagetool/languagetool_rules")))) {

			@SuppressWarnings("unchecked")
			final HashMap<String, List<RuleData>> readObject = (HashMap<String, List<RuleData>>) ois.readObject();
			this.rulesByLanguage = readObject;
		}
		catch (Exception e) {
			// On failure the map keeps its previous value, which is empty unless a load has
			// already succeeded.
			LOG.error("LanguageToolRulesMap.load failed ", e);
		}
	}
}
