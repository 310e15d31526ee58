/*
 * Builds an editor for a newline-separated list of HTML element entries held in an
 * HtmlElementListConfig. A title label, a text area and a clear button are stacked in a VBox that
 * asNode returns. The area starts with the config's entries joined by newlines and checks its text
 * with validate. It writes the trimmed text back to the config whenever its id499292051 property
 * turns false. clear empties both the area and the config after confirmation, and subclasses
 * change only pattern, which validate calls for each line.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.HtmlElementListConfig;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.a.id716821529;
import uk.co.mivotor.utils.utils.id284993349;

class HtmlElementListPanel {

    private final Node root;

    private final uk.co.mivotor.utils.e.b.a.id185793919 factory;
    private final Label titleLabel;
    private final HtmlElementListConfig config;
    private final id716821529 textArea;

    HtmlElementListPanel(
            final uk.co.mivotor.utils.e.b.a.id185793919 labelsFactory,
            final String title,
            final HtmlElementListConfig config,
            final String tooltip,
            final String buttonTooltip) {
        this.factory = labelsFactory;
        this.titleLabel = new Label(title);

        this.config = config;
        // Entries are joined with a newline, the separator validate splits on, so each stored
        // entry is checked as its own line.
        final id716821529 area = factory.id1986286646(String.join("\n", this.config.id1986286646()), this::validate,
                uk.co.mivotor.utils.V.a.id234677204.RIGHT);
        area.id499292051().addListener((obs, ov, nv) -> {
            // Saves only when the property turns false, not on each keystroke. The whole trimmed
            // text goes over as one string: for example, "  div\nspan " is stored as "div\nspan".
            if (!nv) {
                final String list = area.id1434253325().trim();
                this.config.id142006137(list);
            }
        });
        area.id185793919(tooltip);
        area.id1986286646(100);
        area.id185793919().getStyleClass().add("thin-border");
        this.textArea = area;

        final Button clearButton = new id1491090013()
                .id1986286646(id1986286646.id1986286646("configuration.content.clear"))
                .id1986286646(FontAwesome.Glyph.ERASER)
                .id1986286646(this::clear)
                .id142006137(buttonTooltip)
                .id();
        final HBox buttonsBox = new id1702790497()
                .id142006137(clearButton)
                .id1986286646(new Insets(5d))
                .id1986286646()
                .id142006137()
                .id185793919();

        // Only the text area grows vertically, so the title and buttons keep their height when the
        // panel is stretched.
        VBox.setVgrow(textArea.id185793919(), Priority.ALWAYS);
        this.root = new VBox(titleLabel, uk.co.mivotor.utils.V.g.b.id185793919.id142006137(5), textArea.id185793919(), buttonsBox);
    }

    final Node asNode() {
        return root;
    }

    final void setTitle(final String title) {
        titleLabel.setText(title);
    }

    /**
     * Overridden by HtmlElementClassListPanel; validate reaches it through this call, so the
     * subclass pattern applies there.
     */
    Pattern pattern() {
        return HtmlElementListConfig.id142006137;
    }

    private void clear() {
        // A blank area is left alone without asking, so no dialog appears when there is nothing to
        // clear.
        if (!this.textArea.id1434253325().isBlank()) {
            final boolean confirmed = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(
                    uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.titleLabel),
                    id1986286646.id1986286646("configuration.content.clear.confirm.title"),
                    id1986286646.id1986286646("configuration.content.clear.confirm.message"));
            if (confirmed) {
                // The config is cleared here as well, because emptying the text does not run the
                // save listener, which reacts only to id499292051 turning false.
                this.textArea.id142006137("");
                this.config.id185793919();
            }
        }
    }

    private id284993349 validate(final String list) {
        id284993349 validation = id284993349.id1986286646();
        // Blank input is valid, so an empty list is accepted.
        if (!list.isBlank()) {
            // split drops trailing empty strings, so a final newline adds no line, but an empty
            // line between two entries is still checked. matches needs the whole line to fit: for
            // "div\nspan", "div" and "span" are tested separately, and one failing line makes the
            // whole input invalid.
            final List<String> values = Arrays.asList(list.split("\n"));
            final Pattern elementPattern = this.pattern();
            if (values.stream().anyMatch(value -> !elementPattern.matcher(value).matches())) {
                validation =
                        id284993349.id142006137(id1986286646.id1986286646("configuration.content.invalid_input"));
            }
        }
        return validation;
    }
}
