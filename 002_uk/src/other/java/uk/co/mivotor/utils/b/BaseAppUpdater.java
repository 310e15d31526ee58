/*
 * Shared base for the platform updaters. It owns the orange update button, the container that
 * shows it (empty at first), a downloader and the last stored update info. Nearly every public
 * call is forwarded to id142006137_2, which comes from the superclass. Subclasses reach the
 * window, the updater settings, the install directory and the downloaded file's location through
 * the protected accessors. The update info must be stored through id185793919(info) before
 * id945878610, id2017611188 or id499292051 run, because those read the field directly. execProcess
 * runs external commands.
 */
package uk.co.mivotor.utils.b;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id1442529552;

public abstract class BaseAppUpdater extends uk.co.mivotor.utils.b.a.id142006137 implements UpdateView {

   private static final Logger LOGGER = LogManager.getLogger(BaseAppUpdater.class);
   private static final String APP_UPDATER_DIR = "AppUpdater";
   private final AppDownloader appDownloader = new AppDownloader();
   private final Window window;
   protected final uk.co.mivotor.utils.updatechecker.id406866189 updater;
   private final StackPane container;
   private final Node updateButton;
   private uk.co.mivotor.utils.updatechecker.id247932021 updateInfo;

   protected BaseAppUpdater(final Window window, final uk.co.mivotor.utils.updatechecker.id406866189 updater) {
      final Label label = uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
            uk.co.mivotor.utils.V.e.id185793919.ARROW_CIRCLE_UP)
            .color(Color.ORANGE);
      label.setAccessibleRole(AccessibleRole.BUTTON);
      label.setAccessibleText(uk.co.mivotor.utils.w.id142006137.id1986286646("menu.help.checkforupdates"));
      final StackPane buttonPane = new StackPane(label);
      // In JavaFX, Double.NEGATIVE_INFINITY is USE_PREF_SIZE, so the button keeps its preferred
      // width and the toolbar layout cannot squeeze it.
      buttonPane.setMinWidth(Double.NEGATIVE_INFINITY);
      updateButton = buttonPane;
      container = new StackPane();
      this.window = window;
      this.updater = updater;
      updateButton.setOnMouseClicked(event -> {
         uk.co.mivotor.utils.F.id234677204.id142006137("App Updater button");
         id142006137_2.id406866189();
      });
      // The updater directory path is passed to id499292051.id1986286646 first. When the
      // id2017611188 check holds for that path, the File form is handled and the path call runs
      // again, so it always runs on the path last.
      uk.co.mivotor.utils.y.id499292051.id1986286646(id1702790497());
      if (uk.co.mivotor.utils.b.a.id2017611188.id1986286646(id1702790497())) {
         uk.co.mivotor.utils.y.id499292051.id234677204(new File(id1702790497()));
         uk.co.mivotor.utils.y.id499292051.id1986286646(id1702790497());
      }
   }

   public final Node getNode() {
      return container;
   }

   /**
    * A startup check runs only when the id142006137() flag is on and either the auto-update flag
    * is set or h.id1986286646.id406866189() reports a due check.
    */
   public final void checkForUpdatesOnStartup() {
      final boolean checkDueToLongTimeSinceLastCheck = updater.id185793919()
            .id1986286646() || uk.co.mivotor.utils.h.id1986286646.id406866189();
      if (updater.id142006137()
            .id1986286646() && checkDueToLongTimeSinceLastCheck) {
         id142006137_2.id185793919();
      }
   }

   public final void cancelUpdate() {
      id142006137_2.id406866189();
   }

   /**
    * Stores the same flag that id142006137(info) tests. Turning it off clears the container at
    * once, so a button already shown disappears. Turning it on starts a check through
    * id142006137_2.
    */
   public final void setAutoUpdateEnabled(final boolean value) {
      updater.id185793919()
            .id1986286646(value);
      if (value) {
         id142006137_2.id185793919();
      } else {
         id1434253325();
      }
   }

   /**
    * Along with the overloads that follow, this only forwards to id142006137_2. It adds no logic
    * of its own, so behaviour changes belong in that object.
    */
   public final void id1986286646(final uk.co.mivotor.utils.updatechecker.id247932021 info) {
      id142006137_2.id1986286646(info);
   }

   public final void id406866189() {
      id142006137_2.id();
   }

   public final void id1986286646(final String url) {
      id142006137_2.id1986286646(url);
   }

   public final void id1986286646(final id1442529552 error) {
      id142006137_2.id1986286646(error);
   }

   public final void id() {
      id142006137_2.id247932021();
   }

   public final void setStatus(final String status) {
      id142006137_2.id142006137(status);
   }

   public final void id185793919(final String message) {
      id142006137_2.id185793919(message);
   }

   public final void id234677204() {
      id142006137_2.id499292051();
   }

   /**
    * Clearing before adding matters: JavaFX throws on a duplicate child, and a second
    * available-update notice would otherwise add the same button twice. When auto-update is off,
    * nothing is shown at all.
    */
   protected final void id142006137(final uk.co.mivotor.utils.updatechecker.id247932021 info) {
      if (updater.id185793919()
            .id1986286646()) {
         id1434253325();
         final String message = uk.co.mivotor.utils.w.id142006137.id1986286646("newversiondialog.message",
               info.id185793919());
         Tooltip.install(updateButton, id762949364.id1986286646(message, 400.0));
         container.getChildren()
               .add(updateButton);
      }
   }

   protected final void id1434253325() {
      container.getChildren()
            .clear();
   }

   protected final void id185793919(final uk.co.mivotor.utils.updatechecker.id247932021 info) {
      updateInfo = info;
   }

   protected final uk.co.mivotor.utils.updatechecker.id406866189 id247932021() {
      return updater;
   }

   /**
    * Runs the dialog on the FX thread through runLater, so it can be called from a background
    * thread. updateInfo is read when the lambda runs, not when it is queued.
    */
   protected final void id499292051() {
      Platform.runLater(() -> id.id1986286646(
            uk.co.mivotor.utils.h.id1986286646.id406866189(), window, updater, updateInfo,
            id142006137_2::id234677204, id142006137_2::id1434253325));
   }

   protected final Window id1491090013() {
      return window;
   }

   protected final String id1702790497() {
      return uk.co.mivotor.utils.y.id499292051.id1986286646(updater.id1986286646()
            .id1042291041(), APP_UPDATER_DIR);
   }

   protected final Path id896187477() {
      return updater.id1986286646()
            .id2070281971();
   }

   /**
    * Builds the local installer path. The URL is decoded, FilenameUtils.getName keeps what follows
    * the last separator, and the result is joined under the AppUpdater directory. For example,
    * "dl/Setup%201.exe" becomes "Setup 1.exe" inside that directory. URLDecoder also turns '+'
    * into a space.
    */
   protected final String id945878610() {
      final String updateFileUrl = URLDecoder.decode(updateInfo.id406866189(), StandardCharsets.UTF_8);
      return uk.co.mivotor.utils.y.id499292051.id1986286646(updater.id1986286646()
            .id1042291041(), APP_UPDATER_DIR, FilenameUtils.getName(updateFileUrl));
   }

   protected final String id2017611188() {
      return updateInfo.id406866189();
   }

   protected final String id995128248() {
      return updater.id1986286646()
            .id1434253325();
   }

   protected final AppDownloader id284993349() {
      return appDownloader;
   }

   /**
    * Runs the command and returns its stdout split on any line break, giving an empty list when
    * there is no output. Success depends only on stderr being blank; the exit status is never
    * read, so a process that writes any warning to stderr ends in an IOException.
    */
   protected static List<String> execProcess(final List<String> cmds) throws IOException {
      final List<String> result;
      final String error;
      final Process process = new ProcessBuilder().command(cmds)
            .start();
      try (Scanner s = new Scanner(process.getInputStream());
         BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
         // Stderr is drained on another thread while stdout is read here, so a child that fills
         // one pipe cannot stall while this method waits on the other. Error lines are joined with
         // commas.
         final CompletableFuture<String> errorFuture = CompletableFuture.supplyAsync(() -> err.lines()
               .collect(Collectors.joining(",")));
         result = s.useDelimiter("\\R")
               .tokens()
               .toList();
         error = errorFuture.join();
      }
      if (!error.isBlank()) {
         LOGGER.error("execProcess failed: {}, commands: {}", error, cmds);
         throw new IOException(error);
      }
      return result;
   }

   protected final void finishInstall() {
      id142006137_2.id1491090013();
   }


}
