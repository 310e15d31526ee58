/*
 * Checks that words set on a copy of a loaded ignore-words config are written through, by loading
 * again from the same store and reading them back.
 */
package seo.spider.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Saving the spell check's ignore words to their own file.
 */
class IgnoreWordsConfigTest {

    @Test
    void wordsSetOnACopyOfALoadedConfigAreSavedToTheFile(@TempDir Path home) {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            ConfigStore store = new ConfigStore(AppDirs.getInstance());
            IgnoreWordsConfig copy = new IgnoreWordsConfig(IgnoreWordsConfig.load(store));
            copy.setWords("en", "spider");

            assertEquals("spider", IgnoreWordsConfig.load(store).getWords("en"));
        } finally {
            // Restored in finally so later tests see the real home even when the assertion fails.
            System.setProperty("user.home", userHome);
        }
    }
}
