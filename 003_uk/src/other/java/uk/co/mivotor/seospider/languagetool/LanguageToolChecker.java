/*
 * Runs LanguageTool over one section's text and turns the matches into LanguageErrors. runRules
 * builds a new JLanguageTool for each call, then walks the active rules. Spelling rules either
 * take the user's custom words or are turned off. Other rules are turned off when grammar checking
 * is disabled or when the rule id is ignored for that language in the configuration or in
 * LanguageToolRules. Any exception or stack overflow during setup or checking is logged and gives
 * an empty match list.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Collections;
import java.util.Iterator;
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

import uk.co.mivotor.seospider.ui.spelling.PageSection;

public class LanguageToolChecker {
   private static final Logger LOGGER = LogManager.getLogger(LanguageToolChecker.class);

   private LanguageToolChecker() {
   }

   /**
    * The text is not trimmed, so the match offsets index into exactly the string given here.
    */
   public static LanguageErrors check(String checkLangCode, PageSection pageSection, String untrimmedText, SpiderConfig spiderConfig) {
      List<RuleMatch> matches = runRules(untrimmedText, checkLangCode, spiderConfig);
      return LanguageErrors.fromMatches(matches, pageSection);
   }

   private static List<RuleMatch> runRules(String text, String langCode, SpiderConfig spiderConfig) {
      LanguageToolConfig ltc = spiderConfig.getLanguageToolConfig();
      // The code is parsed as a BCP 47 tag such as "en-GB" before LanguageTool looks up the
      // language.
      Language language = Languages.getLanguageForLocale(Locale.forLanguageTag(langCode));
      List<RuleMatch> matches = Collections.emptyList();

      try {
         // Rules are turned off on this instance only, so configuration changes take effect on the
         // next call.
         JLanguageTool langTool = new JLanguageTool(language);
         Iterator ruleIterator = langTool.getAllActiveRules().iterator();

         while(ruleIterator.hasNext()) {
            Rule rule = (Rule)ruleIterator.next();
            // Spelling rules are decided only by the custom-dictionary setting; the grammar switch
            // and the ignore lists below never apply to them.
            if (rule instanceof SpellingCheckRule) {
               // Custom dictionary entries with a space are phrases, the rest single tokens
               if (ltc.isUseSpellingWords()) {
                  Set<String> customDictionary = spiderConfig.getSpellingWords(langCode);
                  // partitioningBy always produces both keys, so the two get calls below never
                  // return null. For example, {"mivotor", "new york"} splits into phrases ["new
                  // york"] and tokens ["mivotor"].
                  Map<Boolean, List<String>> wordsAndPhrases = (Map)customDictionary.stream().collect(Collectors.partitioningBy((phrase) -> {
                     return phrase.contains(" ");
                  }));
                  SpellingCheckRule spellingRule = (SpellingCheckRule)rule;
                  spellingRule.acceptPhrases((List)wordsAndPhrases.get(true));
                  spellingRule.addIgnoreTokens((List)wordsAndPhrases.get(false));
               } else {
                  // With custom words turned off, the whole spelling rule is disabled, not just
                  // its custom entries.
                  langTool.disableRule(rule.getId());
               }
            } else if (!ltc.isGrammarEnabled()) {
               langTool.disableRule(rule.getId());
            } else if (spiderConfig.getLanguageToolConfig().isRuleIgnored(langCode, rule.getId()) || LanguageToolRules.ignoredRuleIds.contains(rule.getId())) {
               langTool.disableRule(rule.getId());
            }
         }

         // The matches are returned in the order LanguageTool reports them.
         matches = langTool.check(text);
      } catch (Exception | StackOverflowError e) {
         // The message is built lazily by the supplier and includes the full checked text.
         LOGGER.error(() -> {
            return "LanguageTool failed, languageCode " + langCode + ", text:" + text;
         }, e);
      }

      return matches;
   }
}
