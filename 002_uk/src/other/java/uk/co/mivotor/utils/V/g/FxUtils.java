/*
 * Static JavaFX helpers that find a node's window or a node by id and check which thread the
 * caller is on. They also set the javafx.cachedir property, or prune a cache directory, using a
 * base path and a client id.
 */
package uk.co.mivotor.utils.V.g;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.y.id499292051;

public final class FxUtils
{
    public static Window getWindow(Node node)
    {
        Window window = null;
        if (node != null && node.getScene() != null) {
            window = node.getScene().getWindow();

            // A popup's owner window is returned instead, so callers get the window behind menus
            // and tooltips; null comes back when the node or its scene is null.
            if (window instanceof PopupWindow) {
                window = ((PopupWindow) window).getOwnerWindow();
            }
        }

        return window;
    }

    public static <E> E findNode(Stage stage, String nodeId)
    {
        // The cast is unchecked, so a wrong E fails only where the caller assigns the result, and
        // null is returned when no node has that CSS id.
        return (E) stage.getScene().lookup("#" + nodeId);
    }

    public static void assertNotFxThread()
    {
        if (Platform.isFxApplicationThread())
        {
            throw new IllegalStateException("Must not be called on JavaFx Thread; currentThread = " + Thread.currentThread().getName());
        }
    }

    public static void assertFxThread()
    {
        if (!Platform.isFxApplicationThread())
        {
            throw new IllegalStateException("Must be called on JavaFx Thread; currentThread = " + Thread.currentThread().getName());
        }
    }

    public static void setCacheDir(Path cacheDir, uk.co.mivotor.utils.S.id1986286646 browserClientID)
    {
        // The cache dir is left at its default on Windows when id1193039905 reports true
        if (!id1193039905.id1986286646() || !SystemUtils.IS_OS_WINDOWS)
        {
            // The property gets whatever id499292051.id1986286646 builds from the removeJavafx
            // path and the client's id1702790497 value.
            System.setProperty("javafx.cachedir", id499292051.id1986286646(removeJavafx(cacheDir), browserClientID.id1702790497()));
        }
    }

    public static void clearCache(Path cacheDir, uk.co.mivotor.utils.S.id1986286646 browserClientID)
    {
        // Delete every cache entry except the one of the given client
        final File javaFxCache = new File(removeJavafx(cacheDir));

        List<File> filesToDelete = id499292051.id1986286646(javaFxCache, (dir, name) -> {
            // Names are compared with equals, so an entry whose name differs from id1702790497
            // even only in case is selected.
            if (!browserClientID.id1702790497().equals(name)) {
                return true;
            }
            return false;
        });

        filesToDelete.forEach(id499292051::id234677204);
    }

    private static String removeJavafx(Path cacheDir)
    {
        final String cacheFolder = cacheDir.toString();
        return id499292051.id1986286646(cacheFolder, "javafx");
    }



}
