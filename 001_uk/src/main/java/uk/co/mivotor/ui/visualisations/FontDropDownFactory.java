/*
 * Builds the font row of a visualisation settings panel: a font family drop-down plus bold and
 * italic toggles that work independently. Each control writes its choice to the configuration from
 * the supplied model, forwards it to the chart script and records an analytics event. The returned
 * ControlRow carries the label, the controls and a callback that sets all three controls from a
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

final class FontDropDownFactory<C extends VisConfiguration> {

  private static final AnalyticsTracker logger = new AnalyticsTracker("Vis Font Drop Down");

  private final static Map<String, FontFamily> fontOptions;

  static {
    // Built once at class load from the installed families, skipping names that start with a dot;
    // it is keyed by family name, so a configuration's font string finds the same FontFamily the
    // box lists.
    Map<String, FontFamily> fontMap = new HashMap<>();
    for (String family : Font.getFamilies()) {
      if (!family.startsWith(".")) {
        fontMap.put(family, new FontFamily(family));
      }
    }
    fontOptions = fontMap;
  }

  private final ChartScript actions;

  FontDropDownFactory(ChartScript actions) {
    this.actions = actions;
  }

  protected ControlRow<C> createControls(Supplier<VisConfiguration> model) {
    List<FontFamily> fonts = new ArrayList<>(fontOptions.values());
    // Sorted on each call because the map has no order.
    fonts.sort(Comparator.comparing(FontFamily::getFamily));

    final var fontBox = new ComboBox<FontFamily>();
    fontBox.getItems().addAll(fonts);
    fontBox.getSelectionModel().select(fontOptions.get(model.get().getFont()));
    fontBox.setVisibleRowCount(20);
    fontBox.setOnAction(actionEvent -> {
      // A null value means nothing is selected, so no change is stored or sent.
      if (fontBox.getValue() != null) {
        logger.track("Select font: " + fontBox.getValue().getFamily());
        // model.get() is read at each use, so handlers act on whatever configuration the supplier
        // returns at that moment.
        model.get().setFont(fontBox.getValue().getFamily());
        actions.font(fontBox.getValue());
      }
    });
    fontBox.setCellFactory(listView -> new VisualisationCell(this));

    var boldButton = new ToggleButton("B");
    boldButton.setSelected(model.get().getFontWeight() == FontWeight2.BOLD);
    boldButton.setOnAction(actionEvent -> {
      FontWeight2 fontWeight = boldButton.isSelected() ? FontWeight2.BOLD : FontWeight2.NORMAL;
      logger.track("Set font weight: " + fontWeight);
      model.get().setFontWeight(fontWeight);
      actions.fontWeight(fontWeight);
    });
    boldButton.setFont(Font.font("SfRoboto", FontWeight.BOLD, 14));

    var italicButton = new ToggleButton("I");
    italicButton.setSelected(model.get().getFontStyle() == FontStyle.ITALIC);
    italicButton.setOnAction(actionEvent -> {
      FontStyle fontStyle = italicButton.isSelected() ? FontStyle.ITALIC : FontStyle.NORMAL;
      logger.track("Set font style: " + fontStyle);
      model.get().setFontStyle(fontStyle);
      actions.fontStyle(fontStyle);
    });
    italicButton.setFont(Font.font("SfRoboto", FontWeight.BOLD, FontPosture.ITALIC, 14));

    final var buttons = new SegmentedButton(boldButton, italicButton);
    // Removing the toggle group lets bold and italic be selected together instead of one excluding
    // the other.
    buttons.setToggleGroup(null);
    final var row = new HBox(5, fontBox, buttons);

    return new ControlRow<>(Arrays.asList(
        new Label(Messages.translate("visualisations.font.label")),
        row), config -> {
      fontBox.getSelectionModel().select(fontOptions.get(config.getFont()));
      // Indexes 0 and 1 follow the order in which the buttons were given to the SegmentedButton:
      // bold, then italic.
      buttons.getButtons().get(0).setSelected(config.getFontWeight() == FontWeight2.BOLD);
      buttons.getButtons().get(1).setSelected(config.getFontStyle() == FontStyle.ITALIC);
    });
  }

}
