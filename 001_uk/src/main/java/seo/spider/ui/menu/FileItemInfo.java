/*
 * Adapts one file path to the HelpLinks interface. Each URL getter returns a fixed address from
 * SiteUrls, and getBuildInfo turns the stored path into a LeaseSource through CrawlStoreFactory.
 */
package seo.spider.ui.menu;

import java.nio.file.Path;

import seo.spider.links.SiteUrls;
import seo.spider.ui.CrawlStoreFactory;
import uk.co.mivotor.utils.D.LeaseSource;
import uk.co.mivotor.utils.ui.menu.HelpLinks;

public final class FileItemInfo implements HelpLinks {

    /**
     * Stored as given with no null check, and read only by getBuildInfo.
     */
    private final Path path;

    public FileItemInfo(Path file) {
        this.path = file;
    }

    @Override
    public final String getUserGuideUrl() {
        return SiteUrls.getLicenceUrl();
    }

    @Override
    public final String getFeedbackUrl() {
        return SiteUrls.getCertificatePathErrorUrl();
    }

    @Override
    public final String getSupportUrl() {
        return SiteUrls.getLicenceLeaseInvalidUrl();
    }

    @Override
    public final String getFaqUrl() {
        return SiteUrls.getLicenceKeyInvalidUrl();
    }

    @Override
    public final String getForumUrl() {
        return SiteUrls.getLicenceKeySaveUrl();
    }

    @Override
    public final LeaseSource getBuildInfo() {
        // The factory is asked on each call, because this class keeps no copy of the result.
        return CrawlStoreFactory.forPath(path);
    }
}
