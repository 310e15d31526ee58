/*
 * Writes text returned by a snippet to a file. The map must hold a Boolean "shouldAppend", a
 * String "saveFilePath" and a String "text". The parent directory is created first, and the text
 * is written as UTF-8, either appended or replacing the file as shouldAppend says. In every case
 * the callback receives one result with no values and an error message that stays empty on
 * success.
 */
package seo.spider.spider.javascript;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.NamedValues;

class SaveTextHandler implements ResponseHandler {
  private static final Logger logger = LogManager.getLogger(SaveTextHandler.class);
  private final Consumer<NamedValues> callback;

  SaveTextHandler(Consumer<NamedValues> callback) {
    this.callback = callback;
  }

  @Override
  public final void handle(int i, int resultLimit, Map<?, ?> returnedResult) {
    String errorMsg = "";
    Object uncastShouldAppend = returnedResult.get("shouldAppend");
    // Each key is checked in turn; a missing or wrongly typed key at any level gives the same
    // "unexpected keys" message.
    if (uncastShouldAppend instanceof Boolean shouldAppend) {

      Object uncastSaveFilePath = returnedResult.get("saveFilePath");
      if (uncastSaveFilePath instanceof String saveFilePath) {
        Object uncastText = returnedResult.get("text");
        if (uncastText instanceof String text) {
          try {
            FileUtils2.createDirectory(new File(saveFilePath).getParentFile());
            FileUtils.writeStringToFile(new File(saveFilePath), text, StandardCharsets.UTF_8,
                shouldAppend);
          } catch (IOException | InvalidPathException e) {
            logger.error(
                () -> "SaveTextMethodHandler failed to create directories " + returnedResult + ", " + e, e);
            errorMsg = "Save text method failed " + e.getLocalizedMessage();
          }
        } else {
          logger.error(() -> "SaveTextMethodHandler unexpected keys " + returnedResult);
          errorMsg = "Save text method unexpected keys";
        }
      } else {
        logger.error(() -> "SaveTextMethodHandler unexpected keys " + returnedResult);
        errorMsg = "Save text method unexpected keys";
      }
    } else {
      logger.error(() -> "SaveTextMethodHandler unexpected keys " + returnedResult);
      errorMsg = "Save text method unexpected keys";
    }

    // Called on the current thread, not through Platform.runLater as SaveUrlsHandler does.
    callback.accept(new NamedValues(Collections.emptyList(), errorMsg));
  }
}
