package uk.co.mivotor.seospider.ui.crawl_config.custom.c;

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

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.id1702790497;

import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.e.id;

/**
 * One editable row of the custom link positions list, holding a name and a search term that mirror
 * its two text fields.
 */
public final class LinkPositionRow implements uk.co.mivotor.seospider.ui.crawl_config.custom.id142006137 {

    /** Parent container */
    private final Pane root;

    /** Custom search name */
    final StringProperty name;

    /** The search term */
    final StringProperty searchTerm;

    /** Validation message shown when an invalid search term is entered */
    final id1552810295 validationMessage;

    /** A reference to the parent pane */
    private CustomLinkPositionsPane pane;


    /**
     * Constructor
     *
     * @param pane The parent link positions pane
     * @param info Container to hold the individual information about this custom link position.
     */
    public LinkPositionRow(final CustomLinkPositionsPane pane, final CustomLinkPositionInfo info) {

        // Kept so the field listeners and the remove button can reach the shared list view and
        // test output.
        this.pane = pane;

        validationMessage = id1552810295.id1986286646();

        // Create our observable properties
        name = new SimpleStringProperty(info.id1986286646());
        searchTerm = new SimpleStringProperty(info.id142006137());

        // Create the 'Name' text field
        final TextField nameTextField = TextFields.createClearableTextField();
        nameTextField.setText(name.get());
        nameTextField.setId("configuration_custom_link_positions_name");
        nameTextField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.name.prompt"));
        nameTextField.setPrefWidth(100);
        nameTextField.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646
        	    .id1986286646("configuration.custom.linkpositions.tooltip.name"), 400));
        // Focusing either field selects this row in the list, so the move buttons act on the row
        // being edited.
        nameTextField.focusedProperty().addListener((obs, oldVal, newVal) ->
                pane.linkList.getSelectionModel().select(this));
        // After this binding the property follows the text field one way only; it can no longer be
        // set directly.
        bindField(name, nameTextField.textProperty());

        // Create the 'Search Term' text field
        final TextField searchTermTextField = TextFields.createClearableTextField();
        searchTermTextField.setText(searchTerm.get());
        searchTermTextField.setId("configuration_custom_link_positions_search_term");
        searchTermTextField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "configuration.custom.linkpositions.prompt.search"));
        searchTermTextField.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646
        	    .id1986286646("configuration.custom.linkpositions.tooltip.search"), 400));
        searchTermTextField.focusedProperty().addListener((obs, oldVal, newVal) ->
                pane.linkList.getSelectionModel().select(this));
        bindField(searchTerm, searchTermTextField.textProperty());

        // Create a button to remove this entry
        final Button removeButton = new id1491090013()
                .id1986286646(id.id1986286646
        	    	(FontAwesome.Glyph.TRASH_ALT))
                .id1986286646(() -> pane.linkList.getItems().remove(this))
                .id142006137("configuration_custom_link_positions_remove")
                .id185793919()
                .id();

        // Runs once at construction so a row loaded with an invalid term shows its message
        // straight away.
        validate();

        // Only the search term is revalidated on change; a name change just refreshes the test
        // output.
        name.addListener(i -> {

            pane.updateTestOutput();

        });

        searchTerm.addListener(i -> {

            validate();
            pane.updateTestOutput();

        });

        final HBox box = new HBox(10, nameTextField, searchTermTextField,
                validationMessage.id(), removeButton);
        HBox.setHgrow(searchTermTextField, Priority.ALWAYS);
        box.setAlignment(Pos.CENTER);

        // The box is registered with the pane as well as returned as the cell content below.
        pane.id1702790497().add(box);

        root = box;

    }


    /** {@inheritDoc} */
    @Override
    public Node id1986286646() {

        return root;

    }


    /**
     * Save the values of this row to the supplied config node
     *
     * @param linkPositionInfo The config node whose contents will be modified by the values in this row object.
     */
    void save(final CustomLinkPositionInfo linkPositionInfo) {

        // Writes the current field values, which stay in step with the text fields through the
        // bindings.
        linkPositionInfo.id1986286646(name.getValue());
        linkPositionInfo.id142006137(searchTerm.getValue());

    }


    /**
     * Bind the target property to the source so that the target follows the source's value.
     *
     * @param target The property that should be written
     * @param source The source of events and values to change the writable property
     */
    private <T> void bindField(final Property<T> target, final ReadOnlyProperty<T> source) {

        // Binding must come before the listener so the target already holds the new value when the
        // pane is notified.
        target.bind(source);

        // Notify the parent pane whenever the source changes
        source.addListener(io -> pane.id1310657467());

    }


    /**
     * Validate the search string
     */
    private void validate() {

        // The status decides whether the row takes part in test matching, which reads the
        // message's state.
        final id1702790497 status = CustomSearchInfo.id406866189(searchTerm.getValue());

        if (status.id142006137()) {

            validationMessage.id142006137();

        } else {

            validationMessage.id1986286646(status.id185793919());

        }

    }


}
