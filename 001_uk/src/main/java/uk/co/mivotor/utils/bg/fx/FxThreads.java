/*
 * Static helpers for JavaFX windows, thread checks and the JavaFX cache directory. The two cache
 * methods share javafxCachePath, a "javafx" folder under the given user directory. setCacheDir
 * points the javafx.cachedir system property at a subfolder named after the app version.
 * deleteStaleCacheFiles removes every other entry in that folder: with version 3.2, entries named
 * 3.1 and tmp are deleted and 3.2 is kept.
 */
package uk.co.mivotor.utils.bg.fx;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.GuiTests;

public final class FxThreads {

  /**
   * Finds the window of the given node; for a popup, its owner window is returned instead.
   *
   * @param node The start node, that this Button/whatever is in.
   * @return Owner window of this node or null.
   */
  public static Window findOwnerWindow(Node node) {
    // Get initial window
    Window result = null;
    // A null node, or a node not yet in a scene, yields null.
    if (node != null && node.getScene() != null) {
      Window w = node.getScene().getWindow();
      // For a popup the owner window is returned, and that owner can still be null.
      if (w instanceof PopupWindow) {
        PopupWindow pw = (PopupWindow) w;
        Window owner = pw.getOwnerWindow();
        result = owner;
      } else {
        result = w;
      }
    }

    return result;
  }

  @SuppressWarnings({"TypeParameterUnusedInFormals"})
  public static <E> E lookupById(Stage stage, String id) {
    // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
    // caller's assignment; an id that matches no node gives null.
    return (E) stage.getScene().lookup("#" + id);
  }

  public static void assertNotFxThread() {
    if (Platform.isFxApplicationThread()) {
      throw new IllegalStateException(
          "Must not be called on JavaFx Thread; " + "currentThread = " + Thread.currentThread().getName());
    }
  }

  public static void assertFxThread() {
    if (!Platform.isFxApplicationThread()) {
      throw new IllegalStateException(
          "Must be called on JavaFx Thread; " + "currentThread = " + Thread.currentThread().getName());
    }
  }

  public static void setCacheDir(Path userDir, ProjectProperties appContext) {
    // skipped in debug mode on Windows
    if (GuiTests.areRunning() && SystemUtils.IS_OS_WINDOWS) {
      return;
    }

    System.setProperty("javafx.cachedir", FileUtils2.buildPath(javafxCachePath(userDir), appContext.getVersion()));
  }

  public static void deleteStaleCacheFiles(Path userDir, ProjectProperties appContext) {
    File javafxCache = new File(javafxCachePath(userDir));
    List<File> versions = FileUtils2.listFiles(javafxCache, (dir, name) -> {
      // Keeps only entries whose name differs from the current version; the comparison is exact
      // and case-sensitive.
      if (!appContext.getVersion().equals(name)) {
        return true;
      }

      return false;
    });

    versions.forEach(FileUtils2::forceDelete);
  }

  private static String javafxCachePath(Path userDir) {
    return FileUtils2.buildPath(userDir.toString(), "javafx");
  }
}
