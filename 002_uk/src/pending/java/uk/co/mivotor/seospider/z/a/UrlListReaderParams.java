package uk.co.mivotor.seospider.z.a;

import java.nio.file.Path;

import seo.spider.config.id1193039905;

/**
 * Immutable holder for what every reader needs: the progress listener, the spider config and a
 * path.
 */
final class UrlListReaderParams {

    private final seo.spider.io.id945878610 listener;
    private final id1193039905 spiderConfig;
    private final Path path;

    UrlListReaderParams(
            final seo.spider.io.id945878610 listener,
            final id1193039905 spiderConfig,
            final Path path
    ) {
        this.listener = listener;
        this.spiderConfig = spiderConfig;
        this.path = path;
    }

    final seo.spider.io.id945878610 getListener() {
        return listener;
    }

    final id1193039905 getSpiderConfig() {
        return spiderConfig;
    }

    final Path getPath() {
        return path;
    }
}
