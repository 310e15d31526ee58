/*
 * Creates a uniquely named temporary directory under a "chrome" folder of the resource storage
 * path, for use as a browser profile, and removes it on request.
 */
package seo.spider.spider.cdp;

import java.nio.file.Files;
import java.nio.file.Path;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.file.DirectoryCreator;
import uk.co.mivotor.utils.file.FileUtils2;

public final class ChromeProfileDir {

    private final Path directory;

    @SneakyThrows
    public ChromeProfileDir(Path    resourceStoragePath,
            String profileId) {

        Path chromeDataPath = resourceStoragePath.resolve("chrome");
        FileUtils2.ensureDirectory(chromeDataPath.toFile());
        // A profileId of "tab1" gives a directory named "tab1-" plus a random suffix, so profiles
        // with the same id never collide.
        this.directory = Files.createTempDirectory(chromeDataPath,
                                                   profileId + "-");
    }

    public final Path getDirectory() {
        return directory;
    }

    public final void delete() {
        DirectoryCreator.deleteWithRetries(this.directory, 100);
    }

}
