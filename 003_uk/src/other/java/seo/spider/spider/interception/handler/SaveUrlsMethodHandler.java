/*
 * Downloads each URL in a script result into a directory and reports success or the first failure.
 * handle validates the "urls" list and the "saveDirPath" string, then calls saveUrl for each URL
 * in order. saveUrl maps the URL to a file under the directory with FilePathMapper, skips files
 * that already exist, and streams the content in 4096-byte chunks. The single result is posted to
 * the callback on the JavaFX application thread.
 */
package seo.spider.spider.interception.handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

import lombok.extern.log4j.Log4j2;

import uk.co.mivotor.seospider.archive.FilePathMapper;
import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.BrowserResult;
import uk.co.mivotor.utils.file.FileUtils2;

@Log4j2
class SaveUrlsMethodHandler implements ResponseHandler {

    private final Consumer<BrowserResult> callback;

    SaveUrlsMethodHandler(final Consumer<BrowserResult> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void handle(final int requestId, final int limit, final Map<?, ?> params) {
        var error = "";
        final var object = params.get("urls");
        if (object instanceof List<?> list) {
            final var dirObj = params.get("saveDirPath");
            if (dirObj instanceof String saveDirPath) {

                // Stops at the first failing or non-string item; URLs saved before it stay on
                // disk, and later ones are not tried. An empty list leaves error empty and reports
                // success.
                for (final var item : list) {
                    if (item instanceof String str) {
                        error = saveUrl(str, saveDirPath);
                    } else {
                        log.error(() -> "SaveUrlsMethodHandler expected url but got " + item);
                        error = "Save URLs method expected URL but got " + item;
                    }
                    if (!error.isBlank()) {
                        break;
                    }
                }
            } else {
                log.error(() -> "SaveUrlsMethodHandler unexpected keys " + params);
                error = "Save URLs method unexpected keys";
            }
        } else {
            log.error(() -> "SaveUrlsMethodHandler unexpected keys " + params);
            error = "Save URLs method unexpected keys";
        }
        // Copied to an effectively final local because the lambda cannot capture the reassigned
        // error variable.
        final var finalError = error;
        Platform.runLater(() -> callback.accept(new BrowserResult(Collections.emptyList(), finalError)));
    }

    /**
     * Returns an empty string on success, including when the file already exists, or the failure
     * message; exceptions from path mapping, URI parsing and I/O do not propagate.
     */
    private static String saveUrl(final String url, final String saveDirPath) {
        var error = "";
        try {
            final var basePath = Path.of(saveDirPath);
            // The mapped relative path is resolved against the base directory. Example: directory
            // /out and a URL that maps to a/b.png give /out/a/b.png.
            final var path = basePath.resolve(FilePathMapper.toFilePath(basePath, url));
            final var file = path.toFile();
            // Existing files are left untouched and not downloaded again, so a repeated or
            // duplicate URL costs no network call.
            if (!file.exists()) {

                FileUtils2.createDirs(path.getParent().toFile());

                // try-with-resources closes both streams even when a read or write throws.
                try (final var inputSteam = new URI(url).toURL().openStream();
                     final var out = new FileOutputStream(file)) {
                    final byte[] buf = new byte[4096];
                    int len;
                    // read returns -1 at end of stream, and only the len bytes actually read are
                    // written on each pass.
                    while ((len = inputSteam.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            }
        } catch (final IOException | InvalidPathException | URISyntaxException e) {
            log.error(() -> "saveUrl failed " + e, e);
            error = "saveUrl failed " + e.getLocalizedMessage();
        }
        return error;
    }
}
