/*
 * Runs an SslRetryTask whose first attempt fails with a TLS protocol_version alert and records the
 * https.protocols system property at each attempt. This checks that the TLSv1 retry happens
 * without the process-wide property ever changing. The finally block restores the property as it
 * was before the test, clearing it if it was unset.
 */
package seo.spider.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.junit.jupiter.api.Test;

/**
 * Retrying a download with TLSv1 after a handshake alert.
 */
class SslRetryTaskTest {

    @Test
    void retryWithTlsV1LeavesTheProcessWideProtocolSettingAlone() throws IOException {
        final String before = System.getProperty("https.protocols");
        System.setProperty("https.protocols", "TLSv1.2,TLSv1.3");
        try {
            final List<String> seen = new ArrayList<>();
            new SslRetryTask() {
                private int attempts;

                @Override
                protected void attempt() throws IOException {
                    // the setting that any other crawl thread opening a connection now would use
                    seen.add(System.getProperty("https.protocols"));
                    // Only the first call throws, so exactly two attempts run and seen gets two
                    // entries.
                    if (attempts++ == 0) {
                        throw new SSLException("Received fatal alert: protocol_version");
                    }
                }
            }.runWithTlsFallback("https://example.com/");

            assertEquals(List.of("TLSv1.2,TLSv1.3", "TLSv1.2,TLSv1.3"), seen);
            assertEquals("TLSv1.2,TLSv1.3", System.getProperty("https.protocols"));
        } finally {
            if (before == null) {
                System.clearProperty("https.protocols");
            } else {
                System.setProperty("https.protocols", before);
            }
        }
    }
}
