package uk.co.mivotor.seospider.languagetool;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.languagetool.JLanguageTool;
import org.languagetool.Language;
import org.languagetool.Languages;
import org.languagetool.rules.Rule;
import org.languagetool.rules.RuleMatch;
import org.languagetool.rules.spelling.SpellingCheckRule;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.ui.l.id1088717679;

/**
 * This class provides methods to spell and grammar check pieces of text.
 */
public class LanguageToolChecker {

  private static final Logger LOGGER = LogManager.getLogger(LanguageToolChecker.class);

  private LanguageToolChecker() {}

  /**
   * Generates the language errors for the provided text and config settings.
   *
   * @param languageTag The (lowercase) language tag for the page, if available, or the
   * configured default language tag otherwise.
   * @param spiderContext contextual data for the checked content
   * @param text the text to process
   * @param config language tool configuration settings
   * @return the language errors found in the text
   */
  public static LanguageErrors check(
          String languageTag, id1088717679 spiderContext, String text, id1193039905 config) {
    // Entities are decoded first so that text such as "&amp;" is checked as "&" and the match
    // offsets refer to the decoded text.
    final String unescapedText = StringEscapeUtils.unescapeHtml4(text);
    final List<RuleMatch> ruleMatches = runRules(unescapedText, languageTag, config);
    return LanguageErrors.of(ruleMatches, spiderContext);
  }

  /**
   * Runs the configured LanguageTool rules on the provided text
   *
   * @param text the text to grammar/spell check
   * @param languageCode a language code for a language that's supported by LanguageTool
   * @param config the spelling and grammar configuration
   * @return a list of any rule matches that are present in the text
   */
  private static List<RuleMatch> runRules(String text, String languageCode,
      id1193039905 config) {
    final LanguageToolConfig languageToolConfig = config.id896187477();
    // An unrecognised tag can make this lookup throw; that is caught below and an empty list is
    // returned.
    final Language language = Languages.getLanguageForLocale(
        Locale.forLanguageTag(languageCode));

    // An immutable empty list is returned on any failure, so callers see "no errors" rather than
    // an exception.
    final List<RuleMatch> filteredRuleMatches = Collections.emptyList();

    try {
      // A new JLanguageTool is built on every call, so rule disabling and ignore words never carry
      // over between checks.
      final JLanguageTool jLanguageTool = new JLanguageTool(language);
      final List<Rule> allRules = jLanguageTool.getAllActiveRules();

      for (Rule rule : allRules) {
        if (rule instanceof SpellingCheckRule) {
          // Custom dictionary words are partitioned: entries with a space are registered as
          // accepted phrases, and the rest as single tokens to ignore.
          if (languageToolConfig.id1986286646()) {
            // phrases containing a space are accepted as phrases, the rest are ignored as tokens
            final Map<Boolean, List<String>> splitWords = config
                .id1986286646(languageCode)
                .stream()
                .collect(Collectors.partitioningBy(s -> s.contains(" ")));

            final SpellingCheckRule spellingCheckRule = (SpellingCheckRule) rule;
            spellingCheckRule.acceptPhrases(splitWords.get(true));
            spellingCheckRule.addIgnoreTokens(splitWords.get(false));
          } else {
            jLanguageTool.disableRule(rule.getId());
          }
        } else {
          // With grammar checking off, every non-spelling rule is disabled and the allowlist is
          // skipped.
          if (!languageToolConfig.id142006137()) {
            jLanguageTool.disableRule(rule.getId());
            continue;
          }

          final boolean isCurrentLanguageRuleOnAllowlist = config
              .id896187477().id1986286646(languageCode, rule.getId());
          final boolean isRuleOnGlobalList =
              id896187477.id1986286646.contains(rule.getId());
          // A grammar rule stays active only if it is allowlisted for this language or appears on
          // the global list.
          if (!isCurrentLanguageRuleOnAllowlist && !isRuleOnGlobalList) {
            jLanguageTool.disableRule(rule.getId());
          }
        }
      }

      return jLanguageTool.check(text);
    } catch (Exception | StackOverflowError e) {
      LOGGER.error(() -> "LanguageTool failed, "
          + "languageCode " + languageCode + ", "
          + "text:" + text, e);
    }

    return filteredRuleMatches;
  }
}
