/*
 * Known Open Graph and X meta tag names, each tied to its platform, with lookups by platform and
 * by tag text.
 */
package uk.co.mivotor.seospider.data;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public enum SocialMetaTag2 {
    OG_URL("og:url", SocialPlatform.OPEN_GRAPH),
    OG_TITLE("og:title", SocialPlatform.OPEN_GRAPH),
    OG_DESCRIPTION("og:description", SocialPlatform.OPEN_GRAPH),
    OG_IMAGE("og:image", SocialPlatform.OPEN_GRAPH),
    TWITTER_CARD("twitter:card", SocialPlatform.X),
    TWITTER_SITE("twitter:site", SocialPlatform.X),
    TWITTER_CREATOR("twitter:creator", SocialPlatform.X),
    TWITTER_TITLE("twitter:title", SocialPlatform.X),
    TWITTER_DESCRIPTION("twitter:description", SocialPlatform.X),
    TWITTER_IMAGE("twitter:image", SocialPlatform.X);

    /**
     * The string value of the tag.
     */
    private final String value;

    /**
     * The social media network.
     */
    private final SocialPlatform network;

    SocialMetaTag2(final String value, final SocialPlatform network) {
        this.value = value;
        this.network = network;
    }

    public final String getValue() {
        return value;
    }

    public final SocialPlatform getNetwork() {
        return network;
    }

    /**
     * Filters the constants in declaration order by identity with the given platform and returns
     * an unmodifiable list, which is empty for a platform with no tags.
     */
    public static List<SocialMetaTag2> valuesFor(SocialPlatform platform) {
        return Arrays.stream(values())
                .filter(tag -> tag.network == platform)
                .toList();
    }

    /**
     * Matches ignoring case and surrounding whitespace, so " OG:Title " finds OG_TITLE; a null
     * value throws NullPointerException from trim, and an unknown name gives an empty Optional.
     */
    public static Optional<SocialMetaTag2> fromValue(String value) {
        return Arrays.stream(values())
                .filter(tag -> tag.value.equalsIgnoreCase(value.trim()))
                .findFirst();
    }
}
