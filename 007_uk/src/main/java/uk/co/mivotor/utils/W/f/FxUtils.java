/*
 * Static helpers for JavaFX code: scene lookup by id, a thread check, cache-directory setup and
 * owner-window resolution. setCacheDir and clearStaleCache build the same home/javafx/<JavaFX
 * version> path from the same inputs, so calling both with one ProjectProperties keeps the current
 * cache and removes the others.
 */
package uk.co.mivotor.utils.W.f;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Utility methods for building with JavaFx
 *
 */
public final class FxUtils {

    /**
     * Prepends "#" so the identifier is matched as a CSS id; the unchecked cast means a wrong
     * target type fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public static <E> E lookup(Stage stage, String identifier) {
        return (E) stage.getScene().lookup("#" + identifier);
    }

    /**
     * Assume JavaFx runs on a single thread
     */
    public static void checkFxThread() {
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Must be called on JavaFx Thread; currentThread = " + Thread.currentThread().getName());
        }
    }

    /**
     * Points the JavaFX cache at a version specific directory under the given home.
     */
    public static void setCacheDir(Path home, ProjectProperties version) {
        // Headless GUI test runs leave javafx.cachedir unset.
        if (!GuiTests.areRunningHeadless()) {
            setCacheDirProperty(home, version);
        }
    }

    /**
     * Deletes every entry under home/javafx whose name differs from the JavaFX version, e.g. a
     * version-"17" run keeps javafx/17 and deletes javafx/11.
     */
    public static void clearStaleCache(Path home, ProjectProperties version) {
        File baseFxCacheDir = new File(cacheRoot(home));

        List<File> staleDirs = FileHelper
                .listFiles(baseFxCacheDir, (dir, name) -> !version.getJavaFxVersion().equals(name));

        staleDirs.forEach(FileHelper::deleteFile);
    }

    private static String cacheRoot(Path home) {
        return FileHelper.joinPath(home.toString(), "javafx");
    }

    private static void setCacheDirProperty(Path home, ProjectProperties version) {
        System.setProperty("javafx.cachedir", FileHelper.joinPath(cacheRoot(home), version.getJavaFxVersion()));
    }

    /**
     * Returns null when the node or its scene is missing; for a popup it returns the popup's
     * owner, one level only, so dialogs attach to a real window.
     */
    public static Window getOwnerWindow(Node node) {
        Window result = null;
        if (node != null && node.getScene() != null) {
            result = node.getScene().getWindow();
            if (result instanceof PopupWindow) {
                PopupWindow popupWindow = (PopupWindow) result;
                Window parentWindow = popupWindow.getOwnerWindow();
                result = parentWindow;
            }
        }
        return result;
    }
}
