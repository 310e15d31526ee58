package uk.co.mivotor.utils.ui.javafx;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

/**
 * JavaFX utility methods.
 */
public final class JavaFXHelpers {

    // Prevent instantiation 
    private JavaFXHelpers() {
        // intentionally left blank
    }

    /**
     * Returns the window for the node. If the window for the node is a popup window, this returns its
     * owner window instead.
     * 
     * @param node
     * @return The window for the given node, or null if one could not be found 
     */
    public static Window getWindow(Node node) {
        // Returns null for a null node or a node not yet in a scene. For a popup, the owner window
        // is returned, so callers get a real stage-level window.
        Window window = null;
        if (node != null) {
            if (node.getScene() != null) {
                window = node.getScene().getWindow();
                if (window instanceof PopupWindow) {
                    final PopupWindow popup = (PopupWindow) window;
                    window = popup.getOwnerWindow();
                }
            }
        }
        return window;
    }

    /**
     * Gets an UI node from the specified stage. This is just a convenience function.
     * 
     * @param stage
     * @param id
     * @param <E>
     * @return Scene graph node matching the id (if any)
     */
    @SuppressWarnings("unchecked")
    public static <E> E getSceneNode(Stage stage, String id) {
        // The cast is unchecked, so a wrong E fails only where the result is used. Returns null if
        // no node has that id.
        return (E) stage.getScene().lookup("#" + id);
    }

    /**
     * Exception is thrown if method called from JavaFx Thread
     */
    public static void checkNotOnFxThread() {
        if (Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Must not be called on JavaFx Thread; " + "currentThread = "
                                            + Thread.currentThread().getName());
        }
    }

    /**
     * Exception is thrown if method not called from JavaFx Thread
     */
    public static void checkIsOnFxThread() {
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Must be called on JavaFx Thread; " + "currentThread = "
                                            + Thread.currentThread().getName());
        }
    }


    /**
     * Must run before the JavaFX toolkit starts for the property to take effect. The path is
     * <cacheName>/javafx/<javaFxVersion>.
     */
    public static void setJavaFxCacheDir(Path cacheName, ProjectProperties projectProperties) {
        System.setProperty("javafx.cachedir", SFFileUtils.concatPath(javaFxDir(cacheName), projectProperties.getJavaFxVersion()));
    }

    // Deletes every entry in the JavaFX cache dir except the one for the current JavaFX version
    public static void cleanUpJavaFxCacheDir(Path cacheName, ProjectProperties projectProperties) {
        File cacheDir = new File(javaFxDir(cacheName));

        // Keeps only the entry whose name equals the current JavaFX version, so switching versions
        // leaves exactly one cache behind.
        List<File> oldDirs = SFFileUtils.listFiles(cacheDir,
            (dir, name) -> !projectProperties.getJavaFxVersion().equals(name));

        oldDirs.forEach(SFFileUtils::forceDelete);
    }

    private static String javaFxDir(Path cacheName) {
        return SFFileUtils.concatPath(cacheName.toString(), "javafx");
    }
}
