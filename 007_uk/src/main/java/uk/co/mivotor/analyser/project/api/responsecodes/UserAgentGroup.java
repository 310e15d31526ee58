/*
 * Enumerates user agent groups, each with a numeric id, a translated display name and a bot flag;
 * fromId maps a stored id back to its constant.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.ui.a.Translations;

public enum UserAgentGroup {

    /**
     * UNDEF has an empty name and is flagged as a bot, which is why UserAgent checks for it before
     * using isBot.
     */
    UNDEF(0, "", true),
    /**
     * Display names are translated once, when the enum class is initialised, so they stay in
     * whichever language was active at that moment.
     */
    BOT(1, Translations.translate("dialog.config.user_agents.type.bot"), true),
    BROWSER(2, Translations.translate("dialog.config.user_agents.type.browser"), false),
    SEARCH_ENGINE_BOT(3, Translations.translate("dialog.config.user_agents.type.search_engine_bot"), true),
    AI_BOT(4, Translations.translate("dialog.config.user_agents.type.ai_bot"), true),
    GOOGLEBOT(5, Translations.translate("dialog.config.user_agents.type.googlebot"), true),
    UNKNOWN_USER_AGENT_ONLY(6, Translations.translate("dialog.config.user_agents.type.internal"), false);

    private final int mId;
    private final String mUserFacingName;
    private final boolean mIsBot;

    UserAgentGroup(int id, String localisedName, boolean isBot) {
        mId = id;
        mUserFacingName = localisedName;
        mIsBot = isBot;
    }

    public final int getId() {
        return mId;
    }

    public final String getUserFacingName() {
        return mUserFacingName;
    }

    public final boolean isBot() {
        return mIsBot;
    }

    /**
     * Scans the values in order and returns null for any id outside 0 to 6, so callers have to
     * handle a null result.
     */
    public static UserAgentGroup fromId(int id) {
        UserAgentGroup result = null;
        for (UserAgentGroup it : UserAgentGroup.values()) {
            if (id == it.mId) {
                result = it;
                break;
            }
        }
        return result;
    }

}
