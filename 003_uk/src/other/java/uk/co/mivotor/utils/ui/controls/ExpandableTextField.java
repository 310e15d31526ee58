package uk.co.mivotor.utils.ui.controls;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.BorderPane;
import javafx.stage.WindowEvent;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome;

/**
 * On a button click, shows a pop-over holding a larger TextField or TextArea bound to the same
 * text, with optional nodes above and below it. The inline field is read-only while the pop-over
 * is open. The factory methods choose the single-line or multi-line editor.
 */
public final class ExpandableTextField extends ExpandableTextBase {

  private final BorderPane layout = new BorderPane();
  private TextInputControl inputControl;
  private final ArrowLocation arrowLocation;

  private ExpandableTextField(final TextInputControl inputControl, final String fieldId,
      final boolean multiLine, final ArrowLocation arrowLocation) {
    super(fieldId, multiLine, FontAwesome.Glyph.EXPAND);
    this.inputControl = inputControl;
    // Needs fieldId, which the super constructor has already set, to build the editor's id.
    bindInput();
    this.arrowLocation = arrowLocation;
  }

  public static ExpandableTextField createTextArea(final String fieldId,
      final ArrowLocation arrowLocation) {
    return new ExpandableTextField(new TextArea(), fieldId, true, arrowLocation);
  }

  public static ExpandableTextField createTextField(final String fieldId,
      final ArrowLocation arrowLocation) {
    return new ExpandableTextField(new TextField(), fieldId, false, arrowLocation);
  }


  @Override
  public final void setMultiLine(final boolean multiLine) {
    super.setMultiLine(multiLine);
    // A new editor is created and bound, and getInputControl returns it from then on.
    inputControl = multiLine ? new TextArea() : new TextField();
    bindInput();
  }

  public final TextInputControl getInputControl() {
    return inputControl;
  }

  public final void setTopContent(final Node node) {
    layout.setTop(node);
    if (node != null) {
      // The 5 px bottom margin separates the top node from the editor, and the bottom node gets
      // the same gap above it.
      BorderPane.setMargin(node, new Insets(0, 0, 5, 0));
    }
  }

  public final void setBottomContent(final Node node) {
    layout.setBottom(node);
    if (node != null) {
      BorderPane.setMargin(node, new Insets(5, 0, 0, 0));
    }
  }

  public final void setInputWidth(final double prefWidth) {
    // Applies only to the current editor.
    inputControl.setPrefWidth(prefWidth);
  }

  private void bindInput() {
    inputControl.setId("ExpandableTextField_expanded_textfield_" + this.fieldId);
    // Bidirectional binding makes edits in the pop-over appear in the inline field and the
    // reverse.
    inputControl.textProperty().bindBidirectional(textProperty);
  }

  @Override
  protected void onExpand(final Node parent) {
    // Locks the inline field so only the pop-over editor changes the text while it is open.
    textField.editableProperty().setValue(false);
    layout.setPadding(new Insets(10));
    // The layout is reused across openings, and the centre is set each time so the current editor
    // is shown.
    layout.setCenter(inputControl);
    final PopOverWrapper popUp = new PopOverWrapper(layout);
    popUp.setArrowLocation(arrowLocation);
    popUp.showAt(parent);
    inputControl.requestFocus();
    // On hiding, editing resumes and the button's open handler is reinstalled.
    popUp.setOnHiding((EventHandler<WindowEvent>) event -> {
      textField.editableProperty().setValue(true);
      parent.setOnMouseReleased(mouseEvent -> onExpand(parent));
    });
    // While open, clicking the button closes the pop-over instead of opening a second one: click
    // opens, click hides, and the hiding handler restores opening.
    parent.setOnMouseReleased(e -> popUp.hide());
  }
}
