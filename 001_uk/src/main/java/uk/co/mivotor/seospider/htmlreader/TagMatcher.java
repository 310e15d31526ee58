/*
 * Wraps a MatchHandler so a rule can test five strings and act on them in a single call; matches
 * reports whether the rule applied.
 */
package uk.co.mivotor.seospider.htmlreader;

import java.util.function.Consumer;

final class TagMatcher {
    private final MatchHandler handler;

    private TagMatcher(MatchHandler handler) {
        this.handler = handler;
    }

     /**
      * Compares name with the first argument, ignoring case, and on a match passes only the third
      * argument to the action; a null tag never matches.
      */
     static TagMatcher ofValue(final String name, final Consumer<String> action) {
        return new TagMatcher((tag, fileType, outAmpUrl, destinationAmpUrl, test2) -> {
            boolean matched = name.equalsIgnoreCase(tag);
            if (matched) {
                action.accept(outAmpUrl);
            }
            return matched;
        });
    }

     /**
      * Compares name with the second argument (fileType) rather than the tag, and on a match
      * bundles the last three arguments into a TagAttributes for the action.
      */
     static TagMatcher ofAttributes(final String name, final Consumer<TagAttributes> action) {
        return new TagMatcher((tag, fileType, outAmpUrl, destinationAmpUrl, test2) -> {
            boolean matched = name.equalsIgnoreCase(fileType);
            if (matched) {
                action.accept(new TagAttributes(outAmpUrl, destinationAmpUrl, test2));
            }
            return matched;
        });
    }

    public final boolean matches(String tag, String fileType, String outAmpUrl, String destinationAmpUrl, String test2) {
        return this.handler.handle(tag, fileType, outAmpUrl, destinationAmpUrl, test2);
    }
}
