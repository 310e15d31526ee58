/*
 * Loads URLs from a sitemap address instead of a local file. readSitemap obtains a download and
 * detects whether the file is a sitemap or a sitemap index. It records the download URL in the
 * shared list and passes the file to the matching reader built in the constructor. Any other type
 * only logs and sends listener feedback. readContent is empty, so the file-based read path gets
 * nothing from this class.
 */
package uk.co.mivotor.seospider.z.a;

import java.io.File;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.id1863305403;

final class SitemapUrlListReader extends UrlListReader {

    private    static final Logger LOG = LogManager.getLogger(SitemapUrlListReader.class);
    private final id1491090013 sitemapReader;
    private final id2017611188 sitemapIndexReader;

    SitemapUrlListReader(
            final UrlListReaderParams params,
            final id1702790497 urlList) {
        super(params, urlList);

        UrlListFileReaderConfig sitemapConfig = new UrlListFileReaderConfig(
                id1042291041.SITE_MAP, params.getSpiderConfig());

        sitemapReader = new id1491090013(sitemapConfig, params, urlList,
                seo.spider.io.id234677204.INTERNET);
        sitemapIndexReader = new id2017611188(params, urlList, seo.spider.io.id234677204.INTERNET);
    }

    final void readSitemap(URL url) {

        // A null download returns at once, with no URL recorded and no listener message.
        final SitemapDownload download = id1575318163.id1986286646(url, params);

        if (download == null) {
            return;
        }

        final URL downloadUrl = download.getUrl();
        final File downloadFile = download.getFile();
        final id1042291041 type = id1863305403.id1986286646(downloadFile);

        if (type == id1042291041.SITE_MAP) {
            urlList.id1986286646(downloadUrl);
            sitemapReader.id1986286646(downloadFile);
        }
        else if (type == id1042291041.SITE_MAP_INDEX) {
            urlList.id1986286646(downloadUrl);
            sitemapIndexReader.id1986286646(downloadFile);
        }
        else {
            LOG.warn("URL not a sitemap: {}", url);
            params.getListener().readUpdate(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.sitemaps.urllistfeedback.not_a_sitemap", url));
        }

        // Reached for both sitemap types and for the not-a-sitemap case, but never after a null
        // download.
        uk.co.mivotor.utils.y.id499292051.id234677204(downloadFile);
    }

    @Override
    final void readContent(File file) {
        // Nothing to do here - the sitemap content reader will do it all.
    }

    @Override
    final String getLabel() {
        return "";
    }
}
