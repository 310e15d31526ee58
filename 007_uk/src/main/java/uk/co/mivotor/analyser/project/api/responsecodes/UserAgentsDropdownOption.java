/*
 * Defines the user-agent choices of a dropdown, each pairing a translated label, a UserAgentGroup
 * and a predicate that decides whether a UserAgent falls under the option. Callers read getLabel()
 * and getGroup() for display and call matches() to filter agents; the group and the predicate are
 * stored apart, so one does not drive the other.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;

public enum UserAgentsDropdownOption {
   /**
    * Its group is BOT, while its matcher is Predicates.alwaysTrue() instead of one of the group
    * tests below.
    */
   ALL_USER_AGENTS("useragentsdropdown.all", UserAgentGroup.BOT, uk.co.mivotor.utils.r.Predicates.alwaysTrue()),
   ALL_BOTS("useragentsdropdown.allbots", UserAgentGroup.BOT, UserAgentsDropdownOption::isBot),
   ALL_BROWSERS("useragentsdropdown.allbrowsers", UserAgentGroup.BROWSER, UserAgentsDropdownOption::isBrowser),
   ALL_GOOGLEBOTS("useragentsdropdown.allgooglebot", UserAgentGroup.GOOGLEBOT, UserAgentsDropdownOption::isGoogleBot),
   ALL_AI_BOTS("useragentsdropdown.all_ai_bots", UserAgentGroup.AI_BOT, UserAgentsDropdownOption::isAiBot),
   ALL_SEARCH_ENGINE_BOTS("useragentsdropdown.all_search_engine_bots", UserAgentGroup.SEARCH_ENGINE_BOT, UserAgentsDropdownOption::isSearchEngineBot),
   ALL_UNKNOWN_USER_AGENTS("useragentsdropdown.unknown_user_agents", UserAgentGroup.UNKNOWN_USER_AGENT_ONLY, UserAgentsDropdownOption::isUnknownUserAgentOnly);

   private final String label;
   private final UserAgentGroup group;
   private final Predicate<UserAgent> matcher;

   private UserAgentsDropdownOption(final String labelKey, final UserAgentGroup group, final Predicate<UserAgent> matcher) {
      // Translated once when the enum constants are created, so the label stays fixed for the life
      // of the class.
      this.label = uk.co.mivotor.ui.a.Translations.translate(labelKey);
      this.group = group;
      this.matcher = matcher;
   }

   public final String getLabel() {
      return this.label;
   }

   public final UserAgentGroup getGroup() {
      return this.group;
   }

   public final boolean matches(UserAgent agent) {
      return this.matcher.test(agent);
   }

   private static boolean isBot(UserAgent agent) {
      // Defers to the group's own isBot(), so which groups count as bots is decided there, not
      // here.
      return agent.getGroup().isBot();
   }

   private static boolean isBrowser(UserAgent agent) {
      boolean result;
      if (agent.getGroup() == UserAgentGroup.BROWSER) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static boolean isGoogleBot(UserAgent agent) {
      boolean result;
      if (agent.getGroup() == UserAgentGroup.GOOGLEBOT) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static boolean isAiBot(UserAgent agent) {
      boolean result;
      if (agent.getGroup() == UserAgentGroup.AI_BOT) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Search engine bots also include two specific agents matched by name
   private static boolean isSearchEngineBot(UserAgent agent) {
      boolean result;
      // An agent in any other group, GOOGLEBOT included, passes only when its localised name
      // exactly equals one of those two agents' names.
      if (agent.getGroup() != UserAgentGroup.SEARCH_ENGINE_BOT
            && !sameName(agent, uk.co.mivotor.analyser.project.b.a.Googlebot.USER_AGENT)
            && !sameName(agent, uk.co.mivotor.analyser.project.b.a.GooglebotSmartphone.USER_AGENT)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   private static boolean isUnknownUserAgentOnly(UserAgent agent) {
      boolean result;
      if (agent.getGroup() == UserAgentGroup.UNKNOWN_USER_AGENT_ONLY) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static boolean sameName(UserAgent agent, UserAgent other) {
      // Strings.CS is null-safe and case-sensitive: two null names are equal, one null name is
      // not.
      return Strings.CS.equals(agent.getLocalisedName(), other.getLocalisedName());
   }
}
