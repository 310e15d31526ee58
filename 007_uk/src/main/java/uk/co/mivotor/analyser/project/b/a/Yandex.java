package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Yandex user agent. It calls reverseForward rather than reverse to pass three host suffixes, and matches
 * YandexBot anywhere in the string.
 */
public final class Yandex {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Yandex", UserAgentGroup.SEARCH_ENGINE_BOT, List.of("*YandexBot/*")
    ).reverseForward(List.of("yandex.ru", "yandex.net", "yandex.com"))
            .build();
}
