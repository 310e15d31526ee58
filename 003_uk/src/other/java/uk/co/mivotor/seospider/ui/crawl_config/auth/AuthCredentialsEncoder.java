package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;

import seo.spider.config.CrawlerMode;

/**
 * Helper for converting auth credentials to the correct encoding, depending on the current {@link CrawlerMode}.
 */
public final class AuthCredentialsEncoder {
    /**
     * Convert a {@link PasswordAuthentication} to a version that will work in current encoding
     *
     * @param crawlerMode  the current {@link CrawlerMode}
     * @param creds        the {@link PasswordAuthentication} containing the auth credentials
     * @return the new authentication credentials
     */
    public static PasswordAuthentication convertCredentials(CrawlerMode crawlerMode, PasswordAuthentication creds) {
        // Both the username and the password go through the same mode-dependent conversion.
        String newUserName = convertText(crawlerMode, creds.getUserName());
        String newPassword = convertText(crawlerMode, new String(creds.getPassword()));

        return new PasswordAuthentication(newUserName, newPassword.toCharArray());
    }

    /**
     * Re-read the text's default-charset bytes as ISO-8859-1 unless the mode is {@link CrawlerMode#RENDER}
     *
     * @param crawlerMode  the current {@link CrawlerMode}
     * @param text         the text to convert
     *
     * @return the new text encoding
     */
    private static String convertText(CrawlerMode crawlerMode, String text) {
        String converted;

        // In RENDER mode the text is passed through unchanged.
        if (crawlerMode == CrawlerMode.RENDER) {
            converted = text;
        } else {
            // getBytes uses the platform default charset. Under UTF-8 an "é" becomes two bytes,
            // which are read back as two ISO-8859-1 characters, so the result is 2 characters
            // long.
            converted = new String(text.getBytes(), StandardCharsets.ISO_8859_1);
        }

        return converted;
    }
}
