/*
 * Fetches a page from a loopback port that nothing listens on and checks that the page records the
 * translated connection-refused message. user.home is pointed at a temporary folder while the
 * app's directories, config store and crawl results are built, and is put back afterwards.
 */
package seo.spider.spider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.ConfigStore;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The status a fetch records when the host cannot be reached.
 */
class PageFetcherTest {

    @Test
    void refusedConnectionIsRecordedAsRefused(@TempDir Path home) throws IOException {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            CrawlSessionResults results = new CrawlSessionResults(dirs,
                    new SystemLevelConfig(new ConfigStore(dirs), new ProxyConfigFile(dirs), new LeaseStatus("")));
            int port;
            // Binding to port 0 picks a free port, and closing the socket at once leaves that port
            // with no listener, so connecting to it is refused.
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = closed.getLocalPort();
            }
            AmpResult page = new AmpResult("http://127.0.0.1:" + port + "/", null);

            new PageFetcher(page, results.getSpiderConfig(), null, null, null, null, dirs).fetch();

            // The recorded status text is read back through the page's getLang.
            assertEquals(Messages.translate("response_messages.connection_refused"), page.getLang());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
