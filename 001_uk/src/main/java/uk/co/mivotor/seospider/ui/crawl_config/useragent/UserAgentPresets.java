package uk.co.mivotor.seospider.ui.crawl_config.useragent;

import java.util.ArrayList;
import java.util.List;

/**
 * The user agents offered by the user agent page: Custom first, which the page falls back to when
 * the stored strings match no preset, then the spider's own user agent, then the common search
 * engine crawlers with the robots.txt token each obeys.
 */
final class UserAgentPresets {

    /** Name, HTTP user agent and robots.txt token of each crawler preset. */
    private static final String[][] CRAWLERS = {
        {"Googlebot (Smartphone)",
            "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 5X Build/MMB29P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/W.X.Y.Z Mobile Safari/537.36 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)",
            "Googlebot"},
        {"Googlebot (Desktop)",
            "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)",
            "Googlebot"},
        {"Googlebot-Image",
            "Googlebot-Image/1.0",
            "Googlebot-Image"},
        {"Bingbot (Desktop)",
            "Mozilla/5.0 (compatible; bingbot/2.0; +http://www.bing.com/bingbot.htm)",
            "bingbot"},
        {"Bingbot (Smartphone)",
            "Mozilla/5.0 (iPhone; CPU iPhone OS 7_0 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A465 Safari/9537.53 (compatible; bingbot/2.0; +http://www.bing.com/bingbot.htm)",
            "bingbot"},
        {"DuckDuckBot",
            "DuckDuckBot/1.1; (+http://duckduckgo.com/duckduckbot.html)",
            "DuckDuckBot"},
        {"YandexBot",
            "Mozilla/5.0 (compatible; YandexBot/3.0; +http://yandex.com/bots)",
            "YandexBot"},
        {"Baiduspider",
            "Mozilla/5.0 (compatible; Baiduspider/2.0; +http://www.baidu.com/search/spider.html)",
            "Baiduspider"},
    };

    /**
     * Static only; never instantiated.
     */
    private UserAgentPresets() {
    }

    /** A new list on every call, so callers may add to it. */
    static List<UserAgent> load() {
        // Room for the crawlers plus CUSTOM and DEFAULT, e.g. 8 crawlers give a capacity of 10.
        final List<UserAgent> presets = new ArrayList<>(CRAWLERS.length + 2);
        presets.add(UserAgent.CUSTOM);
        presets.add(UserAgent.DEFAULT);
        // Crawlers follow the two fixed entries in array order, so the first crawler is at index
        // 2.
        for (final String[] crawler : CRAWLERS) {
            // Each row is passed as name, user agent string, robots.txt token, in that order.
            presets.add(new UserAgent(crawler[0], crawler[1], crawler[2]));
        }
        return presets;
    }
}
