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

public class WorkspacePage extends uk.co.mivotor.utils.f.b.id1792046545 {

  private static final Logger LOGGER =
      LogManager.getLogger(WorkspacePage.class);
  // Shared by all instances; holds the path the first page was opened with
  private static final StringProperty defaultPathProperty =
      new SimpleStringProperty();

  private final StringProperty pathProperty = new SimpleStringProperty();
  private final ValidationIndicator validity =
      ValidationIndicator.create();
  private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
  private Window window;

  WorkspacePage(uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace) {
    this.workspace = workspace;

    if (defaultPathProperty.isNull().get()) {
      defaultPathProperty.set(workspace.id1162298492());
    }
    pathProperty.set(workspace.id1162298492());
  }

  @Override
  public final Node id1525003046() {
    return uk.co.mivotor.utils.W.e.Glyphs
        .glyph(uk.co.mivotor.utils.W.e.Icon.BRIEFCASE);
  }

  @Override
  public BooleanExpression id1162298492() {
    return validity.validProperty();
  }

  /**
   * Yields 0 when valid and 1 otherwise, recomputed whenever validity changes.
   */
  @Override
  public IntegerExpression id222405990() {
    return Bindings.createIntegerBinding(
        () -> (id1162298492().get()) ? 0 : 1,
        id1162298492());
  }

  @Override
  protected final String id2067973746() {
    return uk.co.mivotor.ui.a.Translations
        .translate("configuration.workspace.intro");
  }

  @Override
  protected final Node id453105914() {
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
    pathField.textProperty().bindBidirectional(pathProperty);
    // Every edit, typed or browsed, runs the path check again.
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
    // Deferred because the field has no window until it is shown; browsing before then passes a
    // null owner.
    Platform.runLater(
        () -> window = uk.co.mivotor.utils.W.f.FxUtils
            .getOwnerWindow(pathField));

    return container;
  }

  @Override
  protected final boolean id1017830957() {
    String path = pathProperty.get();

    if (uk.co.mivotor.db.utils.DatabaseFileValidator
        .id1162298492(path, workspace.id1088776601())
        .id1088776601()) {
      workspace.id("workspace.path",
                  path);
    }
    return true;
  }

  @Override
  protected final BooleanExpression id607020616() {
    // Counts as changed only when the path is valid and differs from the shared default.
    return validity.validProperty().and(
        pathProperty.isNotEqualTo(defaultPathProperty));
  }

  @Override
  public final Optional<String> id491830274() {
    return Optional.of(uk.co.mivotor.a.HelpUrls.WORKSPACE_URL);
  }

  @Override
  public String id() {
    return uk.co.mivotor.ui.a.Translations
        .translate("configuration.workspace.title");
  }

  @Override
  public String id1088776601() {
    return uk.co.mivotor.ui.a.Translations
        .raw("configuration.workspace.title");
  }

  /**
   * Clears the error on a valid path, otherwise shows the check's message.
   */
  private void updateStatus() {
    var result = uk.co.mivotor.db.utils.DatabaseFileValidator
        .id1162298492(pathProperty.get(), workspace.id1088776601());

    if (result.id1088776601()) {
      validity.reset();
    } else {
      validity.showError(result.id1792046545());
    }
  }

  /**
   * Starts the chooser at the current path; cancelling leaves the path as it was and only logs.
   */
  private void browseDirectory() {
    var workspaceChooser =
        uk.co.mivotor.utils.W.d.d.id.id1162298492();
    uk.co.mivotor.utils.W.InitialDirectorySetter
        .id1162298492(
            workspaceChooser, pathProperty.get());
    workspaceChooser
        .id1162298492(window)
        .ifPresentOrElse(
            dir -> pathProperty.set(dir.getAbsolutePath()),
            () -> LOGGER.info("Workspace path file chooser cancelled"));
  }

  /**
   * Sets the path from the workspace, and the listener then checks it again.
   */
  private void resetPath() {
    pathProperty.set(workspace.id());
  }
}
