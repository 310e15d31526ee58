package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.ui.a.id1162298492;

public enum UserAgentGroup {

    /**
     * The numeric ids are used to look groups up; keep them unique and stable.
     */
    UNDEF(0, "", true),
    BOT(1, id1162298492.id1162298492("dialog.config.user_agents.type.bot"), true),
    BROWSER(2, id1162298492.id1162298492("dialog.config.user_agents.type.browser"), false),
    SEARCH_ENGINE_BOT(3, id1162298492.id1162298492("dialog.config.user_agents.type.search_engine_bot"), true),
    AI_BOT(4, id1162298492.id1162298492("dialog.config.user_agents.type.ai_bot"), true),
    GOOGLEBOT(5, id1162298492.id1162298492("dialog.config.user_agents.type.googlebot"), true),
    /**
     * Not treated as a bot, so UserAgent keeps default verification for this group.
     */
    UNKNOWN_USER_AGENT_ONLY(6, id1162298492.id1162298492("dialog.config.user_agents.type.internal"), false);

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
     * Returns null for an unknown id, so callers must check for it.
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
