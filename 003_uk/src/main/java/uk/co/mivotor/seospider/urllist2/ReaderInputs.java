/*
 * Immutable bundle of the read listener, spider config and path that every list reader gets.
 * UrlListReader builds one per instance, with its temp directory as the path.
 */
package uk.co.mivotor.seospider.urllist2;

import java.nio.file.Path;

import seo.spider.config.SpiderConfig;
import seo.spider.io.ReadListener;

final class ReaderInputs {

    private final ReadListener  urlFile;
    private final SpiderConfig spiderConfig;
    private final Path         path;

    ReaderInputs(ReadListener pUrlFile, SpiderConfig pSpiderConfig, Path pPath) {
        urlFile = pUrlFile;
        spiderConfig = pSpiderConfig;
        path = pPath;
    }

    final ReadListener getUrlFile() {
        return urlFile;
    }

    final SpiderConfig getSpiderConfig() {
        return spiderConfig;
    }

    final Path getPath() {
        return path;
    }
}
