package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.b.KnownUserAgents;

/**
 * Known user agents ({@link KnownUserAgents}) that the field types check values against.
 */
final class KnownAgents {

    /**
     * The known agents of the type Bot ({@link UserAgentGroup#BOT}, "Bot" in the user agents'
     * settings). The Googlebot, search engine bot and AI bot types are not among them.
     */
    static final class Bots {

        /**
         * Filtered once, when Bots is first used. The list is unmodifiable and is not rebuilt
         * afterwards.
         */
        private static final List<UserAgent> AGENTS = KnownUserAgents.all().stream()
                .filter(agent -> agent.getGroup() == UserAgentGroup.BOT)
                .toList();

        /**
         * Whether the value matches a pattern of one of these agents.
         */
        static boolean isBot(final String value) {
            // Stops at the first matching agent. If no known agent is in the Bot group, every
            // value gives false.
            return AGENTS.stream().anyMatch(agent -> agent.matchesAnyPattern(value));
        }
    }
}
