/*
 * Downloads each URL returned by a snippet into a directory, at a file path that UrlFilePath
 * derives from the directory and the URL. The map must hold a list "urls" and a String
 * "saveDirPath". URLs are processed in order, and the first failure or non-string entry stops the
 * loop. The callback then receives, on the JavaFX thread, an empty value list and that failure's
 * message, or an empty message.
 */
package seo.spider.spider.javascript;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.archive.UrlFilePath;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.NamedValues;

class SaveUrlsHandler implements ResponseHandler {
  private static final Logger logger = LogManager.getLogger(SaveUrlsHandler.class);
  private final Consumer<NamedValues> callback;

  SaveUrlsHandler(Consumer<NamedValues> callback) {
    this.callback = callback;
  }

  @Override
  public final void handle(int i, int resultLimit, Map<?, ?> returnedResult) {
    String errorMsg = "";
    Object uncastUrls = returnedResult.get("urls");
    if (uncastUrls instanceof List<?> urls) {
      Object uncastSaveDirPath = returnedResult.get("saveDirPath");
      if (uncastSaveDirPath instanceof String saveDirPath) {
        for (Object url : urls) {
          if (url instanceof String asUrl) {
            errorMsg = saveUrl(asUrl, saveDirPath);
          } else {
            logger.error(() -> "SaveUrlsMethodHandler expected url but got " + url);
            errorMsg = "Save URLs method expected URL but got " + url;
          }
          // Each iteration overwrites errorMsg, so breaking on the first non-blank message keeps
          // it as the final one; later URLs are not attempted.
          if (!errorMsg.isBlank()) {
            break;
          }
        }
      } else {
        logger.error(() -> "SaveUrlsMethodHandler unexpected keys " + returnedResult);
        errorMsg = "Save URLs method unexpected keys";
      }
    } else {
      logger.error(() -> "SaveUrlsMethodHandler unexpected keys " + returnedResult);
      errorMsg = "Save URLs method unexpected keys";
    }

    // Copied into a variable assigned once, because the lambda cannot capture errorMsg after it
    // has been reassigned.
    String msg = errorMsg;
    Platform.runLater(() -> callback.accept(new NamedValues(Collections.emptyList(), msg)));
  }

  private static String saveUrl(String url, String saveDirPath) {
    String errorMsg = "";
    try {
      Path root = Path.of(saveDirPath);
      Path filePath = root.resolve(UrlFilePath.toFilePath(root, url));
      // A file already on disk is left as it is and counts as success, so a repeated URL is
      // fetched only once.
      if (!filePath.toFile().exists()) {
        FileUtils2.createDirectory(filePath.getParent().toFile());

        // Try-with-resources closes both streams even if the copy fails; the body is copied in 4
        // KiB chunks until read returns -1.
        try (InputStream inputStream = new URI(url).toURL().openStream();
            OutputStream outputStream = new FileOutputStream(filePath.toFile())) {
          byte[] buffer = new byte[4096];
          int bytesRead;
          while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
          }
        }
      }
    } catch (IOException | InvalidPathException | URISyntaxException e) {
      logger.error(() -> "saveUrl failed " + e, e);
      errorMsg = "saveUrl failed " + e.getLocalizedMessage();
    }
    return errorMsg;
  }

}
