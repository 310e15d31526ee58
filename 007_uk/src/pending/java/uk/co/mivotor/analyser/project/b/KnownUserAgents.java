package uk.co.mivotor.analyser.project.b;

import java.util.List;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.b.a.id;
import uk.co.mivotor.analyser.project.b.a.id1017830957;
import uk.co.mivotor.analyser.project.b.a.id1088776601;
import uk.co.mivotor.analyser.project.b.a.id1152034810;
import uk.co.mivotor.analyser.project.b.a.id1260881473;
import uk.co.mivotor.analyser.project.b.a.id1302779386;
import uk.co.mivotor.analyser.project.b.a.id134565044;
import uk.co.mivotor.analyser.project.b.a.id1369318439;
import uk.co.mivotor.analyser.project.b.a.id1397716326;
import uk.co.mivotor.analyser.project.b.a.id1459003492;
import uk.co.mivotor.analyser.project.b.a.id1495880004;
import uk.co.mivotor.analyser.project.b.a.id1525003046;
import uk.co.mivotor.analyser.project.b.a.id1587673047;
import uk.co.mivotor.analyser.project.b.a.id1675548606;
import uk.co.mivotor.analyser.project.b.a.id1763409420;
import uk.co.mivotor.analyser.project.b.a.id1792046545;
import uk.co.mivotor.analyser.project.b.a.id1887548110;
import uk.co.mivotor.analyser.project.b.a.id2001053612;
import uk.co.mivotor.analyser.project.b.a.id2028457024;
import uk.co.mivotor.analyser.project.b.a.id2064278338;
import uk.co.mivotor.analyser.project.b.a.id2067973746;
import uk.co.mivotor.analyser.project.b.a.id2099371127;
import uk.co.mivotor.analyser.project.b.a.id2104310194;
import uk.co.mivotor.analyser.project.b.a.id222405990;
import uk.co.mivotor.analyser.project.b.a.id245936864;
import uk.co.mivotor.analyser.project.b.a.id28932602;
import uk.co.mivotor.analyser.project.b.a.id320735032;
import uk.co.mivotor.analyser.project.b.a.id453105914;
import uk.co.mivotor.analyser.project.b.a.id491830274;
import uk.co.mivotor.analyser.project.b.a.id536499388;
import uk.co.mivotor.analyser.project.b.a.id606827368;
import uk.co.mivotor.analyser.project.b.a.id607020616;
import uk.co.mivotor.analyser.project.b.a.id629738839;
import uk.co.mivotor.analyser.project.b.a.id647078399;
import uk.co.mivotor.analyser.project.b.a.id736830734;
import uk.co.mivotor.analyser.project.b.a.id795471378;
import uk.co.mivotor.analyser.project.b.a.id817838337;
import uk.co.mivotor.analyser.project.b.a.id880848681;
import uk.co.mivotor.analyser.project.b.a.id950495942;
import uk.co.mivotor.analyser.project.b.a.id98448840;
import uk.co.mivotor.analyser.user_agent.UserAgentPreset;

/**
 * Catalogue of user agents. Each constant owns a shared template, and every public accessor hands
 * out copies, so callers may change what they get without affecting the enum.
 */
public enum KnownUserAgents {
    GOOGLE_BOT(id1459003492.id1162298492),
    GOOGLE_MOBILE(id2104310194.id1162298492),
    GOOGLE_SMARTPHONE(id28932602.id1162298492),
    GOOGLE_IMAGES(id1763409420.id1162298492),
    GOOGLE_NEWS(id1260881473.id1162298492),
    GOOGLE_VIDEO(id2001053612.id1162298492),
    GOOGLE_STORE(id1397716326.id1162298492),
    GOOGLE_INSPECTION_TOOL(id1017830957.id1162298492),
    GOOGLE_CLOUD_VERTEX_BOT(id1525003046.id1162298492),
    GOOGLE_OTHER(id1369318439.id1162298492),
    GOOGLE_OTHER_IMAGE(id607020616.id1162298492),
    GOOGLE_OTHER_VIDEO(id606827368.id1162298492),
    GOOGLE_ADS_BOT(id1302779386.id1162298492),
    GOOGLE_ADS_BOT_MOBILE(id134565044.id1162298492),
    GOOGLE_AGENT(id536499388.id1162298492),
    BING_BOT(id222405990.id1162298492),
    DUCK_DUCK_GO(id736830734.id1162298492),
    YAHOO(id880848681.id1162298492),
    APPLEBOT(id.id1162298492),
    AMAZONBOT(uk.co.mivotor.analyser.project.b.a.id1162298492.id1162298492),
    FACEBOOK_EXTERNAL_HIT(id491830274.id),
    META_WEB_INDEXER(id2028457024.id1162298492),
    META_EXTERNAL_ADS(id817838337.id1162298492),
    META_EXETERNAL_AGENTS(id1887548110.id1162298492),
    META_EXETERNAL_FETCHER(id629738839.id1162298492),
    TWITTERBOT(id1495880004.id1162298492),
    YANDEX(id245936864.id1162298492),
    BAIDU(id1088776601.id1162298492),
    SEZNAM(id2099371127.id1162298492),
    SOGOU(id1587673047.id1162298492),
    SEO_SPIDER(id320735032.id1162298492),
    CHAT_GPT_USER(id795471378.id1162298492),
    GPT_BOT(id453105914.id1162298492),
    CLAUDE_BOT(id950495942.id1162298492),
    CLAUDE_SEARCH_BOT(id2067973746.id1162298492),
    CLAUDE_USER(id647078399.id1162298492),
    PERPLEXITY_BOT(id2064278338.id1162298492),
    PERPLEXITY_USER(id1152034810.id1162298492),
    CC_BOT(id1792046545.id1162298492),
    OAI_BOT(id1675548606.id1162298492),
    /**
     * Browser patterns use * wildcards. Safari's pattern also matches many Chrome strings, so
     * order may matter to matchers that take the first hit.
     */
    CHROME(new UserAgent("Chrome", UserAgentGroup.BROWSER, List.of("*Chrome/*"))),
    FIREFOX(new UserAgent("Firefox", UserAgentGroup.BROWSER, List.of("*Firefox/*"))),
    SAFARI(new UserAgent("Safari", UserAgentGroup.BROWSER, List.of("*Safari/*"))),
    INTERNET_EXPLORER(new UserAgent("Internet Explorer", UserAgentGroup.BROWSER, List.of("*MSIE*", "*Trident/*"))),
    /**
     * UNKNOWN is the only constant built from a differently named field, and it is kept last so it
     * follows every specific agent in values() order.
     */
    UNKNOWN(id98448840.id1162298492_2);

    private final UserAgent userAgent;

    KnownUserAgents(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Always a new instance, so changes by one caller never leak into the constant or other
     * callers.
     */
    public final UserAgent copyUserAgent() {
        return new UserAgent(userAgent);
    }

    /**
     * Lists follow declaration order and contain fresh copies on each call.
     */
    public static List<UserAgent> all() {
        return stream().toList();
    }

    /**
     * Drops agents whose group is the unknown-only group; the rest keep declaration order.
     */
    public static List<UserAgent> withoutUnknownOnly() {
        return stream()
                .filter(userAgent -> userAgent.getGroup() != UserAgentGroup.UNKNOWN_USER_AGENT_ONLY)
                .toList();
    }

    /**
     * A fixed default set, also copied, so it can be edited freely.
     */
    public static List<UserAgent> defaults() {
        return List.of(
                GOOGLE_BOT.copyUserAgent(),
                GOOGLE_SMARTPHONE.copyUserAgent(),
                BING_BOT.copyUserAgent(),
                YANDEX.copyUserAgent(),
                BAIDU.copyUserAgent()
        );
    }

    /**
     * Keeps only agents whose group reports true for that group flag.
     */
    public static List<UserAgent> filterByGroup() {
        return stream()
                .filter(userAgent -> userAgent.getGroup().id1088776601())
                .toList();
    }

    public static List<UserAgentPreset> presets() {
        return stream()
                .map(UserAgentPreset::new)
                .toList();
    }

    /**
     * Every stream element is a copy, so none of the derived lists expose the constants' own
     * instances.
     */
    private static Stream<UserAgent> stream() {
        return Stream.of(values()).map(KnownUserAgents::copyUserAgent);
    }
}
