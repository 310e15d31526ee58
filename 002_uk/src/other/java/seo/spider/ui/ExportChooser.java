/*
 * Handles the UI side of choosing an export destination. Each chooser method shows a native file
 * or folder chooser, or a richer destination dialog, and stores the outcome in the shared
 * selection field before returning it as an Optional. The task built by id406866189 later reads
 * that same selection and records its directory and another value in the export settings. When the
 * last destination dialog reports so, the task then runs one of two follow-up actions, one of
 * which looks up a Google Drive location. A chooser must therefore finish before the task runs,
 * since the task reads whatever selection the last chooser left.
 */
package seo.spider.ui;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExportChooser extends id1434253325 {
  private static final Logger LOG = LogManager.getLogger(ExportChooser.class);

  /**
   * Gives the owner window at call time, so each dialog is parented to whichever window is current
   * when it opens.
   */
  private Supplier<Window> windowSupplier;

  private id489604646 exportSettings;

  private uk.co.mivotor.utils.V.c.d.id185793919 fileChooser;

  /**
   * The plain file and folder choosers leave this null; only id142006137 and id assign it, and the
   * task checks it before any follow-up action.
   */
  private uk.co.mivotor.utils.V.c.d.id1434253325 dialog;

  /**
   * Holds the result of the most recent chooser, or null when the user cancelled; the task and
   * saveToDrive both read it later.
   */
  private uk.co.mivotor.utils.M.id1986286646 selection;

  public ExportChooser(
      Supplier<Window> windowSupplier, seo.spider.results.id1801461608 results) {
    super(results);
    exportSettings = results.id406866189().id185793919().id247932021();
    this.windowSupplier = windowSupplier;

    fileChooser = null;
    dialog = null;
  }

  @Override
  public final void id1986286646(
      List<String> headerRow, String filename, seo.spider.results.id results) {
    // This UI path rejects the overview summary report outright instead of prompting for a
    // location.
    throw new IllegalStateException("Overview summary report is not supported by the UI");
  }

  @Override
  protected final Optional<uk.co.mivotor.utils.M.id1986286646> id142006137(String filename) {
    dialog =
        new uk.co.mivotor.utils.V.c.d.id1434253325(
            uk.co.mivotor.utils.M.id185793919.FILE,
            filename,
            FXCollections.observableArrayList(
                seo.spider.ui.e.id1986286646.id142006137(),
                seo.spider.ui.e.id1986286646.id234677204(),
                seo.spider.ui.e.id1986286646.id406866189(),
                seo.spider.ui.e.id1986286646.id()),
            exportSettings.id1491090013(),
            exportSettings.id234677204(),
            id142006137()
                .id406866189()
                .id()
                .id185793919());

    // A cancelled dialog yields an empty Optional, which becomes a null selection and clears any
    // earlier choice.
    selection = dialog.id1986286646(windowSupplier.get(), false).orElse(null);

    return Optional.ofNullable(selection);
  }

  @Override
  protected final Optional<uk.co.mivotor.utils.M.id1986286646> id185793919(
      String filename) {

    // Uses the fixed filter from e.id1986286646.id1434253325 rather than one passed in, and wraps
    // the chosen file as a FILE selection.
    final Optional<File> optionalFile =
        chooseFile(filename, seo.spider.ui.e.id1986286646.id1434253325());
    selection = optionalFile
        .map(
            fi ->
                uk.co.mivotor.utils.M.id1986286646.id1986286646(
                    fi, uk.co.mivotor.utils.M.id185793919.FILE))
        .map(builder -> builder.id1986286646())
        .orElse(null);

    return Optional.ofNullable(selection);
  }

  @Override
  protected final seo.spider.g.id489604646 id406866189() {
    id1524435892 task =
        new id1524435892(windowSupplier.get());
    task.id1986286646(() -> {
      // Runs the inherited no-argument id185793919 first; a chooser must already have set
      // selection, because its path is read next without a null check.
      id185793919();

      String exportDir = "";

      File f = selection.id1986286646();
      if (f != null) {
        if (f.isDirectory()) {
          exportDir = f.getPath();
        } else if (f.getParent() != null) {
          exportDir = f.getParent();
        }
      }

      if (!exportDir.isEmpty()) {
        exportSettings.id1986286646(exportDir);
      }

      // The optional value from the selection goes into the export settings only when it is
      // present.
      selection.id1434253325().ifPresent(exportSettings::id);

      // the dialog is only set by some of the choosers
      if (dialog != null && dialog.id1986286646()) {
        // Only one of the two follow-ups runs, chosen by the selection's id flag first and its
        // id406866189 flag second; the second chains lookups from the dialog's value and the
        // selection's id185793919 value, and passes any resulting Drive to saveToDrive.
        if (selection.id()) {
          uk.co.mivotor.utils.utils.id1432038781.id1986286646(
              selection.id1986286646());
        } else if (selection.id406866189()) {
          uk.co.mivotor.utils.r.a.id247932021
              .id1986286646(
                  id142006137().id406866189().id().id185793919())
              .id1986286646(selection.id185793919().orElseThrow())
              .id1986286646(uk.co.mivotor.utils.r.a.id1702790497.id1986286646)
              .map(uk.co.mivotor.utils.r.a.id896187477::id1986286646)
              .ifPresent(this::saveToDrive);
        }
      }
    });
    return task;
  }

  @Override
  protected final Optional<uk.co.mivotor.utils.M.id1986286646> id1986286646(
      String title, String extension, FileChooser.ExtensionFilter extensionFilter) {
    // Joins title and extension into one name, so crawl and csv become crawl.csv, and
    // configureFileChooser receives that as its title.
    Optional<File> f = chooseFile(title + "." + extension, extensionFilter);
    selection = f.map(fi -> uk.co.mivotor.utils.M.id1986286646.id1986286646(
        fi, uk.co.mivotor.utils.M.id185793919.FILE)).map(builder -> builder.id1986286646())
        .orElse(null);
    return Optional.ofNullable(selection);
  }

  @Override
  protected final Optional<uk.co.mivotor.utils.M.id1986286646> id406866189(String dirname) {
    // Creates a fresh directory chooser on each call and seeds it from exportSettings.id234677204
    // before showing it; the choice becomes a FOLDER selection.
    uk.co.mivotor.utils.V.c.d.id1986286646 directory =
        uk.co.mivotor.utils.V.c.d.id142006137.id1986286646();
    directory.id1986286646(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "export.choosedirectory.title"));
    uk.co.mivotor.utils.V.id406866189.id1986286646(directory, exportSettings.id234677204());

    Optional<File> f = directory.id1986286646(windowSupplier.get());
    selection = f
        .map(
            fi ->
                uk.co.mivotor.utils.M.id1986286646.id1986286646(
                    fi, uk.co.mivotor.utils.M.id185793919.FOLDER))
        .map(builder -> builder.id1986286646())
        .orElse(null);
    return Optional.ofNullable(selection);
  }

  @Override
  protected final Optional<uk.co.mivotor.utils.M.id1986286646> id(String filename) {
    dialog =
        new uk.co.mivotor.utils.V.c.d.id1434253325(
            uk.co.mivotor.utils.M.id185793919.FOLDER,
            filename,
            FXCollections.observableArrayList(
                seo.spider.ui.e.id1986286646.id142006137(),
                seo.spider.ui.e.id1986286646.id234677204(),
                seo.spider.ui.e.id1986286646.id406866189(),
                seo.spider.ui.e.id1986286646.id()),
            exportSettings.id1491090013(),
            exportSettings.id234677204(),
            uk.co.mivotor.utils.utils.id649765253
                .id1986286646()
                .id142006137());

    selection = dialog.id1986286646(windowSupplier.get(), true).orElse(null);

    // Unlike id142006137, this method runs the Drive step straight away when the selection offers
    // a Drive, not later in the task.
    if (selection != null) {
      selection.id247932021().ifPresent(this::saveToDrive);
    }

    return Optional.ofNullable(selection);
  }

  @Override
  protected final void id234677204(String content) {
    uk.co.mivotor.utils.V.c.b.id
        .id142006137(
            windowSupplier.get(),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "export.info.title"),
            content);
  }

  @Override
  protected final seo.spider.g.id418167042 id() {
    LOG.info("Asking user to selected a SERP data filter");

    // The first filter's name is the preselected choice, so the list must hold at least one filter
    // or get(0) throws.
    List<seo.spider.g.id418167042> infos = seo.spider.g.id1338526059.id1986286646(
        id142006137());
    List<String> names = infos.stream().map(seo.spider.g.id418167042::id142006137)
        .collect(Collectors.toList());

    javafx.scene.control.ChoiceDialog<String> dialog =
        new javafx.scene.control.ChoiceDialog<>(infos.get(0).id142006137(), names);
    dialog.initOwner(windowSupplier.get());
    dialog.setTitle(uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021());
    dialog.setHeaderText(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "export.serp.header"));
    dialog.getDialogPane().setStyle(uk.co.mivotor.utils.V.g.b.id896187477.id1986286646());

    Optional<String> result = dialog.showAndWait();

    if (result.isPresent()) {
      // Matches the chosen name back to its filter; if two filters share a name, the first one
      // wins.
      seo.spider.g.id418167042 selectedFilter =
          infos.stream()
              .filter(thisFilter -> result.get().equals(thisFilter.id142006137()))
              .findFirst()
              .orElse(null);
      LOG.info("Data filter selected {}", selectedFilter);

      return selectedFilter;
    } else {
      LOG.info("User cancelled instead of choosing a SERP data filter");

      // Null tells the caller the user cancelled, which is distinct from any chosen filter.
      return null;
    }
  }

  /**
   * Builds a new chooser each time and clears its filters, so only the given filter is offered and
   * selected; it then applies exportSettings.id234677204 to the chooser.
   */
  private void configureFileChooser(String title, FileChooser.ExtensionFilter extensionFilter) {
    fileChooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
    fileChooser.id1986286646(title);
    fileChooser.id1986286646().clear();
    fileChooser.id1986286646().add(extensionFilter);
    fileChooser.id1986286646(extensionFilter);
    uk.co.mivotor.utils.V.id406866189.id142006137(fileChooser, exportSettings.id234677204());
  }

  private Optional<File> chooseFile(String title, FileChooser.ExtensionFilter extensionFilter) {
    configureFileChooser(title, extensionFilter);
    return fileChooser.id1986286646(windowSupplier.get());
  }

  private void saveToDrive(Drive drive) {
    try {
      // The switch covers both selection kinds, FILE and FOLDER, and each returns an optional URL
      // that is passed on only when present.
      Optional<String> url =
          switch (selection.id142006137()) {
            case FILE -> uk.co.mivotor.utils.r.a.id945878610
                .id406866189(drive, selection.id1986286646());
            case FOLDER -> uk.co.mivotor.utils.r.a.id945878610
                .id(drive, selection.id1986286646());
          };

      url.ifPresent(uk.co.mivotor.utils.utils.id1088717679::id1986286646);
    } catch (IOException e) {
      LOG.warn("Failed to open save location in Google Drive", e);
    }
  }
}
