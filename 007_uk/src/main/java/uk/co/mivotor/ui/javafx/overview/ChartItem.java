/*
 * Builds one editable row in the chart chooser: a fixed-width chart-type label, a clearable text
 * field for the chart's label, and a delete button. Typing in the field writes the label straight
 * into the row's config, passes the change to the chooser's label index, and asks the chooser to
 * resync its configs. The field's validity comes from a binding over the text and the duplicate
 * flag, which the chooser's index sets through setDuplicate. The chooser combines these validities
 * with AND to enable OK, and key() exposes the label as the grouping key.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.config.OverviewChartConfig;
import uk.co.mivotor.utils.W.b.ClearableTextField;
import uk.co.mivotor.utils.utils.Outcome;

public final class ChartItem implements uk.co.mivotor.utils.E.Keyed<String>
{
  private final Pane row;
  final OverviewChartConfig config;
  private final ClearableTextField labelField;
  private final BooleanProperty duplicate = new SimpleBooleanProperty(false);
  /**
   * Every listener in the row uses it, so the constructor rejects null.
   */
  private ChartChooser chooser;

  /**
   * @param config only this config is mutated
   */
  public ChartItem(final ChartChooser chooser, final OverviewChartConfig config)
  {
    // Order matters: the text field must exist before createRow places it, and bindValidity
    // attaches to the field last.
    this.chooser = Objects.requireNonNull(chooser);
    this.config = config;
    labelField = createLabelField();
    row = createRow();
    bindValidity();
  }

  public Node getNode()
  {
    return row;
  }

  /**
   * Validity as the field reports it, driven by the validator added in bindValidity.
   */
  public BooleanExpression validProperty()
  {
    return labelField.validProperty();
  }

  public void setDuplicate(final boolean duplicate)
  {
    this.duplicate.set(duplicate);
    // Possible change in validity of the label, so refresh the field
    labelField.update();
  }

  /**
   * The measuring label copies the template's style classes and font and is put in a throwaway
   * Scene, because applyCss only styles nodes that belong to a scene. Each text is measured in
   * turn and the widest is kept; an empty collection gives 0. Example: a widest text of 123.4 px
   * rounds up to 124 and is padded to 136.4.
   */
  private static double maxTextWidth(final Collection<String> texts, final Label styleTemplate)
  {
    final Label measuringLabel = new Label();
    measuringLabel.getStyleClass().setAll(styleTemplate.getStyleClass());
    measuringLabel.setFont(styleTemplate.getFont());
    new Scene(new Group(measuringLabel));

    double maxWidth = 0;
    for (final String text : texts)
    {
      measuringLabel.setText(text);
      measuringLabel.applyCss();
      measuringLabel.autosize();
      maxWidth = Math.max(maxWidth, measuringLabel.getWidth());
    }
    // Pad the measured width by 10%
    return Math.ceil(maxWidth) * 1.1;
  }

  private Pane createRow()
  {
    final Label typeLabel = new Label(config.getChartType().getLocalizedName());
    // The width is taken from all chart type names, not just this row's, so the text fields line
    // up across rows.
    final double minWidth = maxTextWidth(
        Arrays
            .stream(OverviewChartType.values())
            .map(OverviewChartType::getLocalizedName)
            .toList(),
        typeLabel);

    typeLabel.setMinWidth(minWidth);
    typeLabel.setPrefWidth(minWidth);
    typeLabel.setTooltip(uk.co.mivotor.utils.W.b.FormControls.defaultTooltip(
        uk.co.mivotor.ui.a.Translations.translate("overview_chart_choose.chart_type.tooltip")));
    HBox.setHgrow(typeLabel, Priority.NEVER);

    final Button delete = createDeleteButton();

    HBox.setHgrow(labelField.getNode(), Priority.ALWAYS);
    final HBox box = new HBox(10,
        typeLabel,
        labelField.getNode(),
        delete);
    box.setAlignment(Pos.CENTER);
    return box;
  }

  private ClearableTextField createLabelField()
  {
    final ClearableTextField labelField = new ClearableTextField();
    labelField.setText(config.getLabel());
    labelField.setId("chart_chooser_label");
    labelField.setPromptText(uk.co.mivotor.ui.a.Translations.translate(
        "overview_chart_chooser.chart_label.prompt"));
    labelField.setPrefWidth(100.0);

    final String tooltipText = uk.co.mivotor.ui.a.Translations.translate(
        "overview_chart_chooser.chart_label.tooltip");
    labelField.setTooltip(uk.co.mivotor.utils.W.b.FormControls.defaultTooltip(tooltipText));

    // Fires on any focus change, gained or lost, and makes this row the list's selection.
    labelField.focusedProperty().addListener((unused1, unused2, unused3) -> chooser.chartList.getSelectionModel().select(this));
    labelField.textProperty().addListener((unused, oldLabel, newLabel) ->
    {
      // The config is updated before add is called because key() reads the label from the config;
      // the index receives the previous label together with this item.
      config.setLabel(newLabel);
      chooser.uniqueLabels.add(oldLabel, this);
      chooser.syncConfigs();
    });

    return labelField;
  }

  private void bindValidity()
  {
    // The binding recomputes the outcome whenever the text or the duplicate flag changes.
    labelField.addValidator(
        new uk.co.mivotor.utils.Z.ItemBinding(
            Bindings.createObjectBinding(this::validationError, labelField
                .textProperty(), duplicate)));
  }

  private Outcome validationError()
  {
    // The duplicate check comes first, so when both problems apply the uniqueness message is the
    // one shown.
    if (duplicate.get())
    {
      return Outcome.failure(uk.co.mivotor.ui.a.Translations.translate(
          "overview_chart_chooser.chart_label.labels_must_be_unique"));
    }

    if (labelField.textProperty().get().isEmpty())
    {
      return Outcome.failure(uk.co.mivotor.ui.a.Translations.translate(
          "overview_chart_chooser.chart_label.labels_mandatory"));
    }
    return Outcome.success();
  }

  private Button createDeleteButton()
  {
    final Button button =
        new uk.co.mivotor.utils.W.b.ButtonBuilder()
            .graphic(FontAwesome.Glyph.TRASH_ALT)
            .elementId("chart_chooser_delete_button")
            .onAction((uk.co.mivotor.utils.r.VoidCall) () ->
            {
              // The label index is reset with the remaining rows and the chooser resyncs its
              // configs; the list change also rebinds the chooser's allValid.
              chooser.chartList.getItems().remove(this);
              chooser.uniqueLabels.reset(chooser.chartList.getItems());
              chooser.syncConfigs();
            })
            .danger()
            .build();
    button.setPrefWidth(35);
    return button;
  }

  /**
   * Grouping key for the chooser's uniqueLabels: the config's label, which the text listener keeps
   * current.
   */
  public String key()
  {
    return config.getLabel();
  }
}
