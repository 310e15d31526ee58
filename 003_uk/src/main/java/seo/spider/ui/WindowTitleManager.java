/*
 * Keeps a JavaFX stage's title in step with the open file. Each name change rebuilds the title
 * from three parts: the file name with its spider extension removed, the product's full version,
 * and a translated licensed or unlicensed label. The constructor resets the name, so the stage has
 * a title as soon as the manager exists.
 */
package seo.spider.ui;

import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.T.ProjectProperties;

public class WindowTitleManager {
    private static final Logger LOG = LogManager.getLogger(WindowTitleManager.class);
    private static String DEFAULT_FILE_NAME = "Untitled.seospider";

    private final Stage stage;
    private final boolean licensed;
    private String fileName;

    WindowTitleManager(final Stage stage, final boolean licensed) {
        this.stage = stage;
        this.licensed = licensed;
        resetFileName();
    }

    /**
     * Removes a dot followed by either spider file extension wherever it occurs in the name, not
     * only at the end; the extensions are spliced into the pattern unescaped.
     */
    private static String stripExtension(String fileName) {
        return fileName.replaceAll("\\.((" + SpiderFileType.DB.getExtension() + "|" + SpiderFileType.NORMAL.getExtension() + "))", "");
    }

    final String getFileName() {
        return fileName;
    }

    /**
     * Called during start up create a default title bar
     */
    public final void resetFileName() {
        fileName = DEFAULT_FILE_NAME;
        updateTitle();
    }

    public final void setFileName(final String fileName) {
        LOG.debug("Setting file name " + fileName);
        this.fileName = fileName;
        updateTitle();
    }


    private void updateTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(stripExtension(fileName));
        stringBuilder.append(" - ")
                .append(ProjectProperties.getInstance().getFullVersion())
                .append(" (")
                .append(licensed ? UiStrings.translate("window.licensed") : UiStrings.translate("window.unlicensed"))
                .append(")");

        stage.setTitle(stringBuilder.toString());
        // The supplier form defers building the message until debug logging is enabled.
        LOG.debug(() -> "Updated title to: " + stringBuilder.toString());
    }
}
