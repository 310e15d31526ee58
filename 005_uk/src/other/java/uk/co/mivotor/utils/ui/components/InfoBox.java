/*
 * Builds a titled note box: a bold label carrying the type's translated heading and icon, stacked
 * above the given text in a VBox with 10-pixel spacing. NoteType ties each kind of note to a CSS
 * style class, a translation key and a glyph, and getNode applies all three. The String overload
 * first turns HTML into a TextFlow.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.ui.javafx.util.StyleUtils;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

/** Helper to get a warning / success / info box */
public final class InfoBox
{
  private InfoBox()
  {
  }

  public enum NoteType
  {
    SUCCESS("success", "label.success", FontAwesome.Glyph.CHECK_CIRCLE),
    INFO("info", "label.info", FontAwesome.Glyph.INFO_CIRCLE),
    WARNING("warning", "label.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE),
    ERROR("error", "label.error", FontAwesome.Glyph.EXCLAMATION_CIRCLE);

    private final String mStyleClass;

    private final String mUtilsKey;

    private final FontAwesome.Glyph mGlyph;

    NoteType(String pStyleClass, String pUtilsKey, FontAwesome.Glyph pGlyph)
    {
      mStyleClass = pStyleClass;
      mUtilsKey = pUtilsKey;
      mGlyph = pGlyph;
    }

    public final String getUtilsKey()
    {
      return mUtilsKey;
    }
  }

  public static Node getNode(NoteType pType, TextFlow pTextFlow)
  {
    Label label = new Label(UiStrings.translate(pType.mUtilsKey));
    // Every box gets this same id, whatever its type.
    label.setId("info_box_warning");
    StyleUtils.makeBold(label);
    label.setGraphic(IconFactory.createIcon(pType.mGlyph));

    Pane result = new VBox(10, label, pTextFlow);
    // Adds the base class sf-info-box plus the type's class, for example sf-info-box and warning
    // for WARNING, so styling can differ by type.
    result.getStyleClass().addAll("sf-info-box", pType.mStyleClass);
    return result;
  }

  public static Node getNode(NoteType pType, String pHtmlText)
  {
    return getNode(pType, TextFlowUtils.createFromHtml(pHtmlText));
  }
}
