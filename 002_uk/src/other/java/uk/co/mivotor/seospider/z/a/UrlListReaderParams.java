/*
 * Bundles the listener, spider configuration and path that each UrlListReader copies into its own
 * fields at construction; values are stored as passed, without null checks.
 */
package uk.co.mivotor.seospider.z.a;

import java.nio.file.Path;

import seo.spider.config.SpiderConfig;

final class UrlListReaderParams {

    private final seo.spider.io.ReadListener listener;
    private final SpiderConfig spiderConfig;
    private final Path path;

    UrlListReaderParams(
            final seo.spider.io.ReadListener listener,
            final SpiderConfig spiderConfig,
            final Path path
    ) {
        this.listener = listener;
        this.spiderConfig = spiderConfig;
        this.path = path;
    }

    final seo.spider.io.ReadListener getListener() {
        return listener;
    }

    final SpiderConfig getSpiderConfig() {
        return spiderConfig;
    }

    final Path getPath() {
        return path;
    }
}
