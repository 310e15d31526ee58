package seo.spider.ui;

import java.nio.file.Path;

import uk.co.mivotor.seospider.license.LicensePublicKey;
import uk.co.mivotor.utils.lease.BuildInfo;

public final class CrawlStoreFactory {

    /**
     * Each call builds a new BuildInfo for the given file.
     */
    public static BuildInfo forPath(Path file) {
        return new BuildInfo(
                new LicensePublicKey(file),
                new StringBuilder("F2sM2kCet8vxNtC0Pupk- 41a5paIIpF8zbm_8MF").reverse().toString());
    }
}
