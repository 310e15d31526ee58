package seo.spider.ui;

import java.nio.file.Path;

import uk.co.mivotor.seospider.license.LicensePublicKey;
import uk.co.mivotor.utils.D.LeaseSource;

public final class CrawlStoreFactory {

    /**
     * Each call builds a new LeaseSource for the given file.
     */
    public static LeaseSource forPath(Path file) {
        return new LeaseSource(
                new LicensePublicKey(file),
                new StringBuilder("F2sM2kCet8vxNtC0Pupk- 41a5paIIpF8zbm_8MF").reverse().toString());
    }
}
