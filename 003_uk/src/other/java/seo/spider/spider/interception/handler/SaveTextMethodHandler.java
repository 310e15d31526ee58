/*
 * Writes text from a script result to a file and reports the outcome. handle needs shouldAppend as
 * a Boolean, saveFilePath as a String and text as a String. It creates the parent directories,
 * then writes or appends the text as UTF-8. Each call ends in exactly one callback with an empty
 * data list and either an empty error or a message. Unlike the other callback handlers, it calls
 * the callback directly on the current thread.
 */
package seo.spider.spider.interception.handler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.io.FileUtils;

import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.BrowserResult;
import uk.co.mivotor.utils.file.FileUtils2;

@Log4j2
class SaveTextMethodHandler implements ResponseHandler {

    private final Consumer<BrowserResult> callback;

    SaveTextMethodHandler(final Consumer<BrowserResult> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void handle(final int requestId, final int limit, final Map<?, ?> params) {
        var error = "";
        final var appendObj = params.get("shouldAppend");
        // Keys are checked in the order shouldAppend, saveFilePath, text. The first one that is
        // missing or has the wrong type stops processing with the same "unexpected keys" error,
        // and nothing is written.
        if (appendObj instanceof Boolean shouldAppend) {
            final var filePathObj = params.get("saveFilePath");
            if (filePathObj instanceof String saveFilePath) {

                final var textObj = params.get("text");
                if (textObj instanceof String text) {

                    // InvalidPathException is caught alongside IOException, so a bad path is
                    // reported through the callback like any I/O failure.
                    try {
                        final var file = new File(saveFilePath);
                        // Parent directories are created first so that a path into a folder that
                        // does not exist yet can be written.
                        FileUtils2.createParentDirs(file.getParentFile());
                        // When shouldAppend is true the text is added to the end of an existing
                        // file; when false it replaces the file's contents.
                        FileUtils.writeStringToFile(new File(saveFilePath),
                                text,
                                StandardCharsets.UTF_8,
                                shouldAppend
                        );
                    } catch (final IOException | InvalidPathException e) {
                        log.error(() -> "SaveTextMethodHandler failed to create directories " + params + ", " + e,
                                e
                        );
                        error = "Save text method failed " + e.getLocalizedMessage();
                    }
                } else {
                    log.error(() -> "SaveTextMethodHandler unexpected keys " + params);
                    error = "Save text method unexpected keys";
                }
            } else {
                log.error(() -> "SaveTextMethodHandler unexpected keys " + params);
                error = "Save text method unexpected keys";
            }
        } else {
            log.error(() -> "SaveTextMethodHandler unexpected keys " + params);
            error = "Save text method unexpected keys";
        }
        // An empty error string signals success to the callback.
        callback.accept(new BrowserResult(Collections.emptyList(), error));
    }
}
