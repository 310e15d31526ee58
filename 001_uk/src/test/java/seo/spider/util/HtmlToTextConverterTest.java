/*
 * Converts a list item holding one 110-character word, longer than a line, and expects a single
 * indented bullet line with no wrapping and no blank line.
 */
package seo.spider.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jsoup.Jsoup;
import org.junit.jupiter.api.Test;

/**
 * Converting HTML to plain text: a word longer than the line width.
 */
class HtmlToTextConverterTest {

    @Test
    void overlongWordInListItemGetsOneBulletAndNoBlankLine() {
        final String word = "https://example.com/" + "a".repeat(90);

        final String text = new HtmlToTextConverter(Jsoup.parse("<ul><li>" + word + "</li></ul>")).convert().getTitle();

        assertEquals("    \u2022 " + word, text);
    }
}
