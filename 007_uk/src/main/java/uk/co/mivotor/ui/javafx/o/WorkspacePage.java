/*
 * Settings page for choosing the workspace directory. A text field is bound both ways to
 * pathProperty, and every change reruns the database file validator against the workspace's
 * original path. The result updates the validity indicator, which drives validProperty, the error
 * count and the restart flag. On validation the path is saved only if it passes. Reset restores
 * the saved path, and browse opens a directory chooser owned by the window captured after layout.
 */
package uk.co.mivotor.ui.javafx.o;

import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.W.b.ButtonBuilder;

public class WorkspacePage extends uk.co.mivotor.utils.f.b.ConfigurationPage {

  private static final Logger LOGGER =
      LogManager.getLogger(WorkspacePage.class);
  // Shared by all instances; holds the path the first page was opened with
  private static final StringProperty defaultPathProperty =
      new SimpleStringProperty();

  private final StringProperty pathProperty = new SimpleStringProperty();
  private final ValidationIndicator validity =
      ValidationIndicator.create();
  private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
  /**
   * Set later by a runLater task; it stays null until that task runs.
   */
  private Window window;

  WorkspacePage(uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace) {
    this.workspace = workspace;

    // Only the first page constructed sets this, so later pages compare against the first path
    // seen, even if the workspace's current path has since changed.
    if (defaultPathProperty.isNull().get()) {
      defaultPathProperty.set(workspace.getCurrent());
    }
    // Setting the path here runs before the listener is attached, so the starting value is not
    // validated until it changes.
    pathProperty.set(workspace.getCurrent());
  }

  @Override
  public final Node getHeaderGraphic() {
    return uk.co.mivotor.utils.W.e.Glyphs
        .glyph(uk.co.mivotor.utils.W.e.Icon.BRIEFCASE);
  }

  @Override
  public BooleanExpression validProperty() {
    return validity.validProperty();
  }

  @Override
  public IntegerExpression countProperty() {
    // Gives 1 while the path is invalid and 0 when it is valid, and is recomputed whenever
    // validity changes.
    return Bindings.createIntegerBinding(
        () -> (validProperty().get()) ? 0 : 1,
        validProperty());
  }

  @Override
  protected final String summaryText() {
    return uk.co.mivotor.ui.a.Translations
        .translate("configuration.workspace.intro");
  }

  @Override
  protected final Node createContent() {
    Button browseButton = new ButtonBuilder()
        .text(uk.co.mivotor.utils.x.Messages.getString("button.browse"))
        .graphic(uk.co.mivotor.utils.W.e.Icon.FOLDER_OPEN)
        .onAction((uk.co.mivotor.utils.r.VoidCall) this::browseDirectory)
        .build();

    Button resetButton = new ButtonBuilder()
        .text(uk.co.mivotor.utils.x.Messages.getString("button.reset"))
        .graphic(uk.co.mivotor.utils.W.e.Icon.UNDO)
        .onAction((uk.co.mivotor.utils.r.VoidCall) this::resetPath)
        .build();

    TextField pathField = new TextField();
    pathField.setPrefWidth(400d);
    // Because the binding runs both ways, browse and reset update the field text and also trigger
    // the validation listener.
    pathField.textProperty().bindBidirectional(pathProperty);
    pathProperty
        .addListener(((observable, oldVal, newVal) -> updateStatus()));

    HBox container = new HBox(
        10d,
        new Label(
            uk.co.mivotor.ui.a.Translations
                .translate("configuration.workspace.directory")),
        pathField,
        validity.getNode(),
        browseButton,
        resetButton);

    HBox.setHgrow(pathField, Priority.ALWAYS);
    container.setAlignment(Pos.CENTER_LEFT);
    // Deferred so that the owner lookup happens after the container has been placed in a window;
    // until then browse passes a null owner.
    Platform.runLater(
        () -> window = uk.co.mivotor.utils.W.f.FxUtils
            .getOwnerWindow(pathField));

    return container;
  }

  @Override
  protected final boolean validate() {
    String path = pathProperty.get();

    // Revalidates instead of trusting the indicator, and returns true either way, so an invalid
    // path is skipped rather than reported as a failure.
    if (uk.co.mivotor.db.utils.DatabaseFileValidator
        .validate(path, workspace.getOriginal())
        .isValid()) {
      workspace.setString("workspace.path",
                  path);
    }
    return true;
  }

  @Override
  protected final BooleanExpression restartRequiredProperty() {
    // True only for a valid path that differs from the default; for example, with default /a,
    // typing a valid /b gives true and typing /a again gives false.
    return validity.validProperty().and(
        pathProperty.isNotEqualTo(defaultPathProperty));
  }

  @Override
  public final Optional<String> getGuideKey() {
    return Optional.of(uk.co.mivotor.a.HelpUrls.WORKSPACE_URL);
  }

  @Override
  public String getKey() {
    return uk.co.mivotor.ui.a.Translations
        .translate("configuration.workspace.title");
  }

  @Override
  public String getLabel() {
    // Unlike getKey, which translates the title, this returns it untranslated.
    return uk.co.mivotor.ui.a.Translations
        .raw("configuration.workspace.title");
  }

  private void updateStatus() {
    var result = uk.co.mivotor.db.utils.DatabaseFileValidator
        .validate(pathProperty.get(), workspace.getOriginal());

    if (result.isValid()) {
      validity.reset();
    } else {
      validity.showError(result.getMessage());
    }
  }

  private void browseDirectory() {
    var workspaceChooser =
        uk.co.mivotor.utils.W.d.d.DirectoryDialogFactory.create();
    // The chooser starts at whatever path is currently typed.
    uk.co.mivotor.utils.W.InitialDirectorySetter
        .setInitialDirectory(
            workspaceChooser, pathProperty.get());
    // On cancel, the path is left unchanged and only a log line is written.
    workspaceChooser
        .showDialog(window)
        .ifPresentOrElse(
            dir -> pathProperty.set(dir.getAbsolutePath()),
            () -> LOGGER.info("Workspace path file chooser cancelled"));
  }

  private void resetPath() {
    // This uses the workspace's saved path, not the current path or the shared default.
    pathProperty.set(workspace.getSaved());
  }
}
