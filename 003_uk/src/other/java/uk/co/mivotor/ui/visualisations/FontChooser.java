/*
 * Builds a font settings row: a combo box of font families plus bold and italic toggles. Each user
 * change is written into the configuration the supplier returns at that moment and pushed to the
 * FontTarget. The family list is gathered once per class load, keyed by name so a stored font
 * string maps back to its entry. The row's refresh callback resyncs all three controls from a
 * given configuration.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

import org.controlsfx.control.SegmentedButton;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.logging.Logger2;

final class FontChooser<C extends VisConfiguration> {

  /**
   * Shared by every chooser; a HashMap has no order, so createControls sorts a copy by name on
   * each call.
   */
  private static final Map<String, FontFamily> families;
  private final FontTarget target;

  static {
    final Map<String, FontFamily> m = new HashMap<>();
    for (final String family : Font.getFamilies()) {
      // Families whose names start with a dot are left out of the list.
      if (family.startsWith(".")) {
        continue;
      }
      m.put(family, new FontFamily(family));
    }
    families = m;
  }

  FontChooser(FontTarget target) {
    this.target = target;
  }

  /**
   * The supplier is called inside each handler rather than once, so edits go to whichever
   * configuration is current when the event fires.
   */
  protected final SettingRow<C> createControls(Supplier<VisConfiguration> provider) {
    final List<FontFamily> families = new ArrayList<>(FontChooser.families.values());
    families.sort(Comparator.comparing(FontFamily::getName));
    final ComboBox<FontFamily> fontFamilyBox = new ComboBox<>();
    fontFamilyBox.getItems().addAll(families);
    fontFamilyBox.getSelectionModel().select(FontChooser.families.get(provider.get().getFont()));
    fontFamilyBox.setVisibleRowCount(20);
    fontFamilyBox.setOnAction(event -> {
      // The value can be null when nothing is selected, so nothing is written then.
      if (fontFamilyBox.getValue() != null) {
        Logger2.info("font " + fontFamilyBox.getValue().getName());
        provider.get().setFont(fontFamilyBox.getValue().getName());
        target.apply(fontFamilyBox.getValue());
      }
    });
    fontFamilyBox.setCellFactory(clDetails -> new GraphicListCell());

    final ToggleButton bold = new ToggleButton("B");
    bold.setSelected(provider.get().getFontWeight() == FontWeightOption.BOLD);
    bold.setOnAction(actionEvent -> {
      final FontWeightOption fontWeight =
          bold.isSelected() ? FontWeightOption.BOLD : FontWeightOption.NORMAL;
      Logger2.info("font weight " + fontWeight);
      provider.get().setFontWeight(fontWeight);
      target.apply(fontWeight);
    });
    bold.setFont(Font.font("SfRoboto", FontWeight.BOLD, 14));

    final ToggleButton italic = new ToggleButton("I");
    italic.setSelected(provider.get().getFontStyle() == FontStyle.ITALIC);
    italic.setOnAction(actionEvent -> {
      final FontStyle fontStyle = italic.isSelected() ? FontStyle.ITALIC : FontStyle.NORMAL;
      Logger2.info("font style " + fontStyle);
      provider.get().setFontStyle(fontStyle);
      target.apply(fontStyle);
    });
    italic.setFont(Font.font("SfRoboto", FontWeight.BOLD, FontPosture.ITALIC, 14));

    final SegmentedButton segment = new SegmentedButton(
        bold,
        italic
    );
    // Clearing the toggle group lets bold and italic be on together; by default a SegmentedButton
    // makes its buttons mutually exclusive.
    segment.setToggleGroup(null);
    final HBox fontBox = new HBox(5, fontFamilyBox, segment);

    return new SettingRow<>(
        Arrays.asList(new Label(Messages.get("visualisations.font.label")), fontBox),
        c -> {
          // Selecting a family changes the combo box value, which fires its action handler and
          // writes back through the supplier. setSelected on the toggles fires no action, and
          // button indexes 0 and 1 follow the constructor order, bold then italic.
          fontFamilyBox.getSelectionModel().select(FontChooser.families.get(c.getFont()));
          segment.getButtons().get(0).setSelected(c.getFontWeight() == FontWeightOption.BOLD);
          segment.getButtons().get(1).setSelected(c.getFontStyle() == FontStyle.ITALIC);
        }
    );
  }
}
