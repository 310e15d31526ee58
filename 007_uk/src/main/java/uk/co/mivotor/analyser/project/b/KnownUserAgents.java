/*
 * Catalogue of user-agent definitions in which each constant wraps one UserAgent. Most come from
 * constants of classes in a sibling package, four browser entries are built inline, and an unknown
 * entry comes last. Every accessor returns new UserAgent objects made by the copy constructor,
 * never the stored instances. The list helpers share one stream of copies in declaration order and
 * differ only in what they keep or how they wrap it: every entry, all but the unknown-only group,
 * bot groups only, or presets. defaults instead builds a fixed short list directly.
 */
package uk.co.mivotor.analyser.project.b;

import java.util.List;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.b.a.Applebot;
import uk.co.mivotor.analyser.project.b.a.GoogleInspectionTool;
import uk.co.mivotor.analyser.project.b.a.Baiduspider;
import uk.co.mivotor.analyser.project.b.a.PerplexityUser;
import uk.co.mivotor.analyser.project.b.a.GooglebotNews;
import uk.co.mivotor.analyser.project.b.a.AdsBotGoogle;
import uk.co.mivotor.analyser.project.b.a.AdsBotGoogleMobile;
import uk.co.mivotor.analyser.project.b.a.GoogleOther;
import uk.co.mivotor.analyser.project.b.a.GoogleStoreBot;
import uk.co.mivotor.analyser.project.b.a.Googlebot;
import uk.co.mivotor.analyser.project.b.a.Twitterbot;
import uk.co.mivotor.analyser.project.b.a.GoogleCloudVertexBot;
import uk.co.mivotor.analyser.project.b.a.Sogou;
import uk.co.mivotor.analyser.project.b.a.OaiSearchBot;
import uk.co.mivotor.analyser.project.b.a.GooglebotImages;
import uk.co.mivotor.analyser.project.b.a.CcBot;
import uk.co.mivotor.analyser.project.b.a.MetaExternalAgent;
import uk.co.mivotor.analyser.project.b.a.GooglebotVideo;
import uk.co.mivotor.analyser.project.b.a.MetaWebIndexer;
import uk.co.mivotor.analyser.project.b.a.PerplexityBot;
import uk.co.mivotor.analyser.project.b.a.ClaudeSearchBot;
import uk.co.mivotor.analyser.project.b.a.Seznam;
import uk.co.mivotor.analyser.project.b.a.GooglebotMobile;
import uk.co.mivotor.analyser.project.b.a.Bingbot;
import uk.co.mivotor.analyser.project.b.a.Yandex;
import uk.co.mivotor.analyser.project.b.a.GooglebotSmartphone;
import uk.co.mivotor.analyser.project.b.a.MivoTorSeoSpider;
import uk.co.mivotor.analyser.project.b.a.GptBot;
import uk.co.mivotor.analyser.project.b.a.FacebookExternalHit;
import uk.co.mivotor.analyser.project.b.a.GoogleAgent;
import uk.co.mivotor.analyser.project.b.a.GoogleOtherVideo;
import uk.co.mivotor.analyser.project.b.a.GoogleOtherImage;
import uk.co.mivotor.analyser.project.b.a.MetaExternalFetcher;
import uk.co.mivotor.analyser.project.b.a.ClaudeUser;
import uk.co.mivotor.analyser.project.b.a.DuckDuckGo;
import uk.co.mivotor.analyser.project.b.a.ChatGptUser;
import uk.co.mivotor.analyser.project.b.a.MetaExternalAds;
import uk.co.mivotor.analyser.project.b.a.YahooSlurp;
import uk.co.mivotor.analyser.project.b.a.ClaudeBotUserAgent;
import uk.co.mivotor.analyser.project.b.a.UnknownUserAgent;
import uk.co.mivotor.analyser.user_agent.UserAgentPreset;

public enum KnownUserAgents {
    GOOGLE_BOT(Googlebot.USER_AGENT),
    GOOGLE_MOBILE(GooglebotMobile.USER_AGENT),
    GOOGLE_SMARTPHONE(GooglebotSmartphone.USER_AGENT),
    GOOGLE_IMAGES(GooglebotImages.USER_AGENT),
    GOOGLE_NEWS(GooglebotNews.USER_AGENT),
    GOOGLE_VIDEO(GooglebotVideo.USER_AGENT),
    GOOGLE_STORE(GoogleStoreBot.USER_AGENT),
    GOOGLE_INSPECTION_TOOL(GoogleInspectionTool.USER_AGENT),
    GOOGLE_CLOUD_VERTEX_BOT(GoogleCloudVertexBot.USER_AGENT),
    GOOGLE_OTHER(GoogleOther.USER_AGENT),
    GOOGLE_OTHER_IMAGE(GoogleOtherImage.USER_AGENT),
    GOOGLE_OTHER_VIDEO(GoogleOtherVideo.USER_AGENT),
    GOOGLE_ADS_BOT(AdsBotGoogle.USER_AGENT),
    GOOGLE_ADS_BOT_MOBILE(AdsBotGoogleMobile.USER_AGENT),
    GOOGLE_AGENT(GoogleAgent.USER_AGENT),
    BING_BOT(Bingbot.USER_AGENT),
    DUCK_DUCK_GO(DuckDuckGo.USER_AGENT),
    YAHOO(YahooSlurp.USER_AGENT),
    APPLEBOT(Applebot.USER_AGENT),
    AMAZONBOT(uk.co.mivotor.analyser.project.b.a.Amazonbot.USER_AGENT),
    FACEBOOK_EXTERNAL_HIT(FacebookExternalHit.USER_AGENT),
    META_WEB_INDEXER(MetaWebIndexer.USER_AGENT),
    META_EXTERNAL_ADS(MetaExternalAds.USER_AGENT),
    META_EXETERNAL_AGENTS(MetaExternalAgent.USER_AGENT),
    META_EXETERNAL_FETCHER(MetaExternalFetcher.USER_AGENT),
    TWITTERBOT(Twitterbot.USER_AGENT),
    YANDEX(Yandex.USER_AGENT),
    BAIDU(Baiduspider.USER_AGENT),
    SEZNAM(Seznam.USER_AGENT),
    SOGOU(Sogou.USER_AGENT),
    SEO_SPIDER(MivoTorSeoSpider.USER_AGENT),
    CHAT_GPT_USER(ChatGptUser.USER_AGENT),
    GPT_BOT(GptBot.USER_AGENT),
    CLAUDE_BOT(ClaudeBotUserAgent.CLAUDE_BOT),
    CLAUDE_SEARCH_BOT(ClaudeSearchBot.USER_AGENT),
    CLAUDE_USER(ClaudeUser.USER_AGENT),
    PERPLEXITY_BOT(PerplexityBot.USER_AGENT),
    PERPLEXITY_USER(PerplexityUser.USER_AGENT),
    CC_BOT(CcBot.USER_AGENT),
    OAI_BOT(OaiSearchBot.USER_AGENT),
    /**
     * Built inline from a display name, the BROWSER group and a list of patterns; the last browser
     * entry carries two patterns.
     */
    CHROME(new UserAgent("Chrome", UserAgentGroup.BROWSER, List.of("*Chrome/*"))),
    FIREFOX(new UserAgent("Firefox", UserAgentGroup.BROWSER, List.of("*Firefox/*"))),
    SAFARI(new UserAgent("Safari", UserAgentGroup.BROWSER, List.of("*Safari/*"))),
    INTERNET_EXPLORER(new UserAgent("Internet Explorer", UserAgentGroup.BROWSER, List.of("*MSIE*", "*Trident/*"))),
    /**
     * Declared last, so it comes last in every stream-based list that keeps it.
     */
    UNKNOWN(UnknownUserAgent.UNKNOWN_USER_AGENT);

    /**
     * The stored instance; callers only ever receive copies of it.
     */
    private final UserAgent userAgent;

    KnownUserAgents(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Each call builds a new UserAgent from the stored one, so two calls never return the same
     * object.
     */
    public final UserAgent copyUserAgent() {
        return new UserAgent(userAgent);
    }

    /**
     * Every constant in declaration order as a fresh copy; Stream.toList returns an unmodifiable
     * list.
     */
    public static List<UserAgent> all() {
        return stream().toList();
    }

    /**
     * Keeps each copy whose group is not UNKNOWN_USER_AGENT_ONLY, preserving declaration order.
     */
    public static List<UserAgent> withoutUnknownOnly() {
        return stream()
                .filter(userAgent -> userAgent.getGroup() != UserAgentGroup.UNKNOWN_USER_AGENT_ONLY)
                .toList();
    }

    /**
     * Five fresh copies in a fixed order, independent of stream(); List.of makes the list itself
     * unmodifiable.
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
     * Takes no argument and keeps the copies whose group's isBot() returns true.
     */
    public static List<UserAgent> filterByGroup() {
        return stream()
                .filter(userAgent -> userAgent.getGroup().isBot())
                .toList();
    }

    /**
     * One UserAgentPreset per constant, each wrapping its own fresh copy, in declaration order.
     */
    public static List<UserAgentPreset> presets() {
        return stream()
                .map(UserAgentPreset::new)
                .toList();
    }

    /**
     * values() returns a new array in declaration order, and every element is mapped to a copy
     * before any filter or wrapper sees it.
     */
    private static Stream<UserAgent> stream() {
        return Stream.of(values()).map(KnownUserAgents::copyUserAgent);
    }
}
