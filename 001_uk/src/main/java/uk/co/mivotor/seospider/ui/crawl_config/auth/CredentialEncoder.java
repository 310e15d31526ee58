package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;

import seo.spider.config.CrawlerMode;

// Re-encodes user name and password depending on the crawler mode.
public final class CredentialEncoder {

    // Render mode -> values are used unchanged.
    // Any other mode -> the bytes of each value in the default charset are read back as ISO_8859_1.
    public static PasswordAuthentication encode(final CrawlerMode crawlerMode, final PasswordAuthentication plainCredentials) {
        // The password char array is turned into a String, so it stays in memory as an immutable
        // copy.
        return new PasswordAuthentication(
            encodeValue(crawlerMode, plainCredentials.getUserName()),
            encodeValue(crawlerMode, new String(plainCredentials.getPassword())).toCharArray()
        );
    }

    private static String encodeValue(final CrawlerMode crawlerMode, String input) {
        if (crawlerMode == CrawlerMode.RENDER) {
            return input;
        } else {
            // getBytes() uses the platform default charset; for example, with UTF-8 the character
            // é becomes two bytes, which come back as two ISO-8859-1 characters.
            return new String(input.getBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
