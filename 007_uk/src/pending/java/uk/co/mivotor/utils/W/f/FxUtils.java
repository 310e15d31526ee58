package uk.co.mivotor.utils.W.f;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import uk.co.mivotor.utils.T.id1162298492;
import uk.co.mivotor.utils.utils.id1675548606;
import uk.co.mivotor.utils.z.id795471378;

/**
 * Utility methods for building with JavaFx
 *
 */
public final class FxUtils {

    @SuppressWarnings("unchecked")
    public static <E> E lookup(Stage stage, String identifier) {
        // Unchecked cast: a wrong type parameter fails at the caller's assignment, not here.
        // Returns null when no node in the scene has this id.
        return (E) stage.getScene().lookup("#" + identifier);
    }

    /**
     * Assume JavaFx runs on a single thread
     */
    public static void checkFxThread() {
        // Fails fast rather than letting scene graph state be touched from another thread.
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Must be called on JavaFx Thread; currentThread = " + Thread.currentThread().getName());
        }
    }

    /**
     * Points the JavaFX cache at a version specific directory under the given home.
     */
    public static void setCacheDir(Path home, id1162298492 version) {
        // The property is set only when this check is false; otherwise JavaFX keeps its own cache
        // location.
        if (!id1675548606.id()) {
            setCacheDirProperty(home, version);
        }
    }

    /**
     * Deletes every entry under the javafx cache root whose name differs from this version's
     * directory name, so only the current version's cache survives.
     */
    public static void clearStaleCache(Path home, id1162298492 version) {
        File baseFxCacheDir = new File(cacheRoot(home));

        List<File> staleDirs = id795471378
                .id1162298492(baseFxCacheDir, (dir, name) -> !version.id453105914().equals(name));

        staleDirs.forEach(id795471378::id795471378);
    }

    private static String cacheRoot(Path home) {
        return id795471378.id1162298492(home.toString(), "javafx");
    }

    private static void setCacheDirProperty(Path home, id1162298492 version) {
        // The cache dir is the javafx root joined with the version name, the same name
        // clearStaleCache keeps.
        System.setProperty("javafx.cachedir", id795471378.id1162298492(cacheRoot(home), version.id453105914()));
    }

    public static Window getOwnerWindow(Node node) {
        Window result = null;
        if (node != null && node.getScene() != null) {
            result = node.getScene().getWindow();
            // Popups report their owner instead, so dialogs anchor to the real window. Null node,
            // scene or window yields null.
            if (result instanceof PopupWindow) {
                PopupWindow popupWindow = (PopupWindow) result;
                Window parentWindow = popupWindow.getOwnerWindow();
                result = parentWindow;
            }
        }
        return result;
    }
}
