package seo.spider.ui;

import java.nio.file.Path;

import uk.co.mivotor.seospider.storage.FileSource;
import uk.co.mivotor.utils.licence.SourceProvider;

/**
 * Creates the file backed storage under the given root path.
 */
public final class FileStorageFactory {

    public static SourceProvider createStorage(final Path rootSavePath) {
        final FileSource fileSource = new FileSource(rootSavePath);
        final String secret = new StringBuilder("PLACEHOLDER_SECRET")
                .reverse()
                .toString();
        return new SourceProvider(fileSource, secret);
    }
}
