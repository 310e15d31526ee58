package uk.co.mivotor.seospider.languagetool;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LanguageToolRules {
    private static final Logger logger = LogManager.getLogger(LanguageToolRules.class);

    /**
     * Rule ids which we want ignored
     */
    static final Set<String> ignoredRuleIds = Set.of("WHITESPACE_RULE", "PUNCTUATION_PARAGRAPH_END");

    /**
     * A map of rule category name to a list of rules/descriptions.
     */
    private HashMap<String, List<RuleData>> rulesByCategory = new HashMap<>();

    /**
     * Returns a list of the rule ID's of a given rule category.
     *
     * @param ruleCategoryName
     *            the name of the rule category to retrieve the rule ID's from.
     * @return the rule ID's of the given rule category.
     */
    public final List<String> getRuleIds(String ruleCategoryName) {
        // Throws NullPointerException for an unknown category or if load has not filled the map;
        // the map starts empty.
        return rulesByCategory.get(ruleCategoryName).stream().map(RuleData::getRuleId).collect(Collectors.toList());
    }

    /**
     * Resolves a description for a given rule ID from a
     * given category.
     *
     * @param ruleCategoryName the category of the rule
     * @param ruleId the unique ID of the rule
     * @return the description associated with the rule, or an empty string if none is found
     */
    public final String getDescription(String ruleCategoryName, String ruleId) {
        // For a known category, an unknown rule id gives ""; an unknown category still throws,
        // because get returns null.
        return rulesByCategory.get(ruleCategoryName).stream()
                .filter(rd -> rd.getRuleId().equals(ruleId))
                .findFirst()
                .map(RuleData::getDescription)
                .orElse("");
    }

    /**
     * Loads the serialized version of the mapping of languagetool rules to
     * their descriptions.
     */
    public final void load() {
        // If the resource is missing or unreadable, the error is only logged and the map keeps its
        // previous contents, so later lookups may fail.
        try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(LanguageToolRules.class.getResourceAsStream("/languagetool/languagetool_rules")))) {
            // An unchecked cast: the element types are not verified until the values are used.
            rulesByCategory = (HashMap<String, List<RuleData>>) ois.readObject();
        } catch (Exception e) {
            logger.error("LanguageToolRulesMap.load failed ", e);
        }
    }

}
