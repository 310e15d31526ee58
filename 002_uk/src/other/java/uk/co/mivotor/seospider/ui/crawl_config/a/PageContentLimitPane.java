/*
 * Builds a titled section for limiting how much page content is used. It has a checkbox and a grid
 * with two integer spinners: maximum length (1 to 10000) and start index (0 to 10000). Each
 * spinner has a reset button. Every spinner change is logged and written straight into the config
 * object, with no separate apply step. The checkbox enables or disables the whole grid. Only the
 * finished root node is exposed, through id1986286646().
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

public final class PageContentLimitPane {
    private final Node root;
    private final seo.spider.config.id185793919 config;

    public PageContentLimitPane(seo.spider.config.id406866189 config) {
        this.config = config;
        // The spinner starts from the length currently held by id142006137(), so reopening the
        // pane shows the stored value.
        var maxCharsSpinner = new Spinner<Integer>(1, 10000, this.config.id142006137());
        uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(maxCharsSpinner);
        maxCharsSpinner.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_content_max_len.tooltip"), 400.0));
        // The listener fires on every value change, including those made by the reset button, so a
        // reset is also logged and written here.
        maxCharsSpinner.valueProperty().addListener((value, oldValue, newValue) -> {
            uk.co.mivotor.utils.F.id234677204.id1986286646("changed AI prompt page content max length to " + newValue);
            this.config.id1986286646(newValue);
        });

        var startIdxSpinner = new Spinner<Integer>(0, 10000, this.config.id185793919());
        uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(startIdxSpinner);
        startIdxSpinner.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_start_idx_tooltip"), 400.0));
        startIdxSpinner.valueProperty().addListener((value, oldValue, newValue) -> {
            uk.co.mivotor.utils.F.id234677204.id1986286646("changed AI prompt page start idx to " + newValue);
            this.config.id142006137(newValue);
        });

        var maxCharsResetButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.reset_to_default"))
                .id1986286646(FontAwesome.Glyph.UNDO)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
                    // The length is set from config.id406866189() and then read back through
                    // id142006137() into the spinner. The spinner's listener therefore writes the
                    // same value a second time.
                    this.config.id1986286646(this.config.id406866189());
                    maxCharsSpinner.getValueFactory().setValue(this.config.id142006137());
                })
                .id();
        var startIdxResetButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.reset_to_default"))
                .id1986286646(FontAwesome.Glyph.UNDO)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
                    // The start index resets to the literal 0, the spinner's minimum, not to a
                    // value from the config.
                    this.config.id142006137(0);
                    startIdxSpinner.getValueFactory().setValue(this.config.id185793919());
                })
                .id();

        // Row 0 holds the length controls and row 1 the start index controls, with 5-pixel gaps.
        // Column 2 grows and right-aligns its reset buttons so they sit at the right edge.
        var limitPane = new GridPane(5, 5);
        limitPane.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_content_max_len.label")), 0, 0);
        limitPane.add(maxCharsSpinner, 1, 0);
        limitPane.add(maxCharsResetButton, 2, 0);
        GridPane.setHalignment(maxCharsResetButton, HPos.RIGHT);
        GridPane.setHgrow(maxCharsResetButton, Priority.ALWAYS);

        limitPane.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_start_idx.label")), 0, 1);
        limitPane.add(startIdxSpinner, 1, 1);
        limitPane.add(startIdxResetButton, 2, 1);
        GridPane.setHalignment(startIdxResetButton, HPos.RIGHT);
        GridPane.setHgrow(startIdxResetButton, Priority.ALWAYS);

        // The checkbox takes its starting state from config.id1986286646(), and
        // this.config::id1986286646 is passed as the method to call with its value.
        var enabledCheckbox = uk.co.mivotor.utils.V.a.id762949364.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_content_max_len"),
                this.config.id1986286646(),
                this.config::id1986286646
        );
        enabledCheckbox.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_content_tooltip"), 400.0));

        // Sets the grid's starting state directly, because the listener below only reacts to later
        // toggles. An unchecked box therefore shows the grid disabled from the first display.
        limitPane.setDisable(!this.config.id1986286646());
        enabledCheckbox.selectedProperty().addListener((value, oldValue, newValue) -> {
            limitPane.setDisable(!enabledCheckbox.isSelected());
        });

        var layout = new VBox(10, enabledCheckbox, limitPane);
        // The root is built once here, so repeated calls to id1986286646() return the same node.
        this.root = uk.co.mivotor.utils.V.g.b.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.advanced.limit_page_content_max_len"), layout);
    }

    final Node id1986286646() {
        return root;
    }
}
