/*
 * Builds one editable row of the custom link positions list: a name field, a search-term field and
 * a remove button, laid out in an HBox. Each field's text drives a string property through a
 * one-way binding, so the properties mirror what the user typed, and writeTo copies them into a
 * CustomLinkPositionInfo when the tab saves. Edits call back into the owning LinkPositionsTab to
 * reset it and refresh its test output. Focusing either field selects this row in the tab's list
 * view.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.linkpositions;

import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;

public final class LinkPositionRow implements CustomItem {
  private final Pane rowBox;
  final StringProperty nameProperty;
  final StringProperty searchProperty;
  private LinkPositionsTab parentTab;

  public LinkPositionRow(LinkPositionsTab parentTab, CustomLinkPositionInfo preExisting) {
    this.parentTab = parentTab;
    // These start from the stored entry but are bound to the text fields below, so after
    // construction they follow the fields and can no longer be set directly.
    this.nameProperty = new SimpleStringProperty(preExisting.getName());
    this.searchProperty = new SimpleStringProperty(preExisting.getSearchTerm());
    TextField label = TextFields.createClearableTextField();
    // The text must be filled in before binding, because binding makes nameProperty take the
    // field's text, which would otherwise be empty.
    label.setText(this.nameProperty.get());
    label.setId("configuration_custom_link_positions_name");
    label.setPromptText(Messages.translate("configuration.custom.search.name.prompt"));
    label.setPrefWidth(100);

    String nameToolTip =
        Messages.translate(
            "configuration.custom.linkpositions.tooltip.name");
    label.setTooltip(ControlFactory.tooltip(nameToolTip, 400));
    // Selecting this row on focus makes the tab's move up and move down buttons act on the row
    // being edited.
    label
        .focusedProperty()
        .addListener(
            (obs, oldFocus, newFocus) -> this.parentTab.listView.getSelectionModel().select(this));
    bindProperty(nameProperty, label.textProperty());

    // Create text field for pattern that focuses list view
    TextField searchField = TextFields.createClearableTextField();
    searchField.setText(searchProperty.get());
    searchField.setId("configuration_custom_link_positions_search_term");
    searchField.setPromptText(
        Messages.translate("configuration.custom.linkpositions.prompt.search"));
    String toolTip =
        Messages.translate("configuration.custom.linkpositions.tooltip.search");
    searchField.setTooltip(ControlFactory.tooltip(toolTip, 400));
    searchField
        .focusedProperty()
        .addListener(
            (obs, oldFocus, newFocus) -> this.parentTab.listView.getSelectionModel().select(this));

    bindProperty(searchProperty, searchField.textProperty());

    // Create the remove button
    Button removeButton =
        new ButtonBuilder()
            .graphic(IconFactory.createIcon(FontAwesome.Glyph.TRASH_ALT))
            .eventHandler(() -> this.parentTab.listView.getItems().remove(this))
            .id("configuration_custom_link_positions_remove")
            .isDangerous()
            .build();

    // These fire alongside the reset listener added in bindProperty, so each edit both resets the
    // tab and re-runs the test match.
    nameProperty.addListener(obs -> parentTab.updateTestOutput());
    searchProperty.addListener(obs -> parentTab.updateTestOutput());
    // Put the fields and the remove button together in a HBox
    HBox hbox = new HBox(10, label, searchField, removeButton);
    HBox.setHgrow(searchField, Priority.ALWAYS);
    hbox.setAlignment(Pos.CENTER);
    // Constructing a row also registers its HBox with the tab's node collection, besides showing
    // it in the list view through getNodes.
    this.parentTab.getNodes().add(hbox);
    this.rowBox = hbox;
  }

  @Override
  public final Node getNodes() {
    // Returns the one HBox built in the constructor rather than a new node on each call.
    return rowBox;
  }

  /** Write this objects data back to the given entry value */
  final void writeTo(CustomLinkPositionInfo entry) {
    // Values come from the bound properties, so the entry receives the fields' current contents,
    // empty strings included.
    entry.setName(this.nameProperty.getValue());
    entry.setSearchTerm(this.searchProperty.getValue());
  }

  /** Binds the given property and notifies the parent tab on change */
  private <T> void bindProperty(Property<T> property, ReadOnlyProperty<T> value) {
    // A one-way bind: property follows value. The extra listener on the field text calls reset on
    // the tab whenever that text changes.
    property.bind(value);
    value.addListener(s -> this.parentTab.reset());
  }
}
