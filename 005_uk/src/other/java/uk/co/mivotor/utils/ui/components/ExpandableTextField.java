/*
 * Extends a ControlsFX CustomTextField with an expand icon in its right slot that opens a
 * caller-supplied region in a pop-over. setPopOverContent must be called first: it stores the
 * content and arrow position and creates the icon, so getExpandButton returns null before then.
 * While the pop-over is open, the field is read-only and releasing the icon hides the pop-over. On
 * hiding, editing is re-enabled and the icon opens the pop-over again.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.beans.property.BooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.MultiLineToSingleLineFormatter;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;

public class ExpandableTextField extends CustomTextField
{

  private Region popOverContent;

  private PopOver.ArrowLocation arrowLocation;

  private StackPane expandButton;

  public void setPopOverContent(final Region pPopOverContent, PopOver.ArrowLocation pPopOverArrowLocation)
  {
    popOverContent = pPopOverContent;
    arrowLocation = pPopOverArrowLocation;
    getStyleClass().add("expandable-field");
    Glyph expand = FontAwesomeUtils.create(FontAwesome.Glyph.EXPAND, FontAwesomeUtils.Size.SMALL);
    expandButton = new StackPane(expand);
    expandButton.getStyleClass().add("expand-button");
    expandButton.setCursor(Cursor.HAND);
    expandButton.setOnMouseReleased(e -> showPopOver());
    rightProperty().set(expandButton);
  }

  public void setPopOverContent(final Region pPopOverContent)
  {
    // The arrow defaults to the top-right position.
    setPopOverContent(pPopOverContent, PopOver.ArrowLocation.TOP_RIGHT);
  }

  public void setAllowNewLines(boolean pAllowNewLines)
  {
    // true installs MultiLineToSingleLineFormatter; false installs a formatter that passes every
    // change through unchanged.
    TextFormatter<?> formatter = pAllowNewLines ? new MultiLineToSingleLineFormatter() : new TextFormatter<>(c -> c);
    setTextFormatter(formatter);
  }

  public Node getExpandButton()
  {
    return expandButton;
  }

  @SuppressWarnings({"rawtypes", "unchecked"}) private void showPopOver()
  {
    setEditable(false);
    Region tooltipContent = popOverContent;
    StackPane expandButton = this.expandButton;
    PopOver.ArrowLocation arrowLocation = this.arrowLocation;
    BooleanProperty editableProperty = editableProperty();
    ExpandableTextField field = this;


    // The padding of 10 is applied to the supplied region itself on every opening.
    tooltipContent.setPadding(new Insets(10));
    final SFPopOver sfPopOver = new SFPopOver(tooltipContent);
    sfPopOver.setOnHiding(event ->
    {
      editableProperty.setValue(true);
      field.expandButton.setOnMouseReleased(e -> showPopOver());
    });

    sfPopOver.setArrowLocation(arrowLocation);
    sfPopOver.show(expandButton);

    // While the pop-over is open, releasing the icon closes it instead of opening another one.
    field.expandButton.setOnMouseReleased(e -> sfPopOver.hide());
  }
}
