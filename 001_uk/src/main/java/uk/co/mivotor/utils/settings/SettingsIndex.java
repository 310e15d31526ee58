/*
 * Builds an index page listing child configuration nodes. onOpen lays out a title, a separator and
 * a bordered column with one hyperlink per child, and each link passes its child to the onSelect
 * callback. onOpen must run before createContent, which fails until the layout exists. Validity
 * and error count are not stored here. They are derived on each call from the children's own
 * properties, so they change as the children do.
 */
package uk.co.mivotor.utils.settings;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Separator;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * An index page for displaying child configuration items
 */
public abstract non-sealed class SettingsIndex implements ConfigNode {
    private final String title;
    // Kept as the caller's list without copying; getChildren3 returns this same instance.
    private final List<ConfigNode> items2;
    private final Consumer<ConfigNode> onSelect;

    // Null until onOpen has run; createContent depends on it.
    private Region root2;

    protected SettingsIndex(String title, List<ConfigNode> items, Consumer<ConfigNode> onSelect) {
        this.title = title;
        this.items2 = items;
        this.onSelect = onSelect;
    }

    @Override
    public final void onOpen() {
        // Locals shadow the fields for the layout code below.
        String title = this.title;
        List<ConfigNode> items = this.items2;

        VBox indexContainer = new VBox(10);

        TextFlow key = TextFlows.newTextFlow(title);
        key.setId("settings-summary");
        indexContainer.getChildren().add(key);
        indexContainer.getChildren().add(new Separator());

        VBox column = new VBox(5);
        items.forEach(item -> {
            Hyperlink link = new Hyperlink(item.getLocalizedName());
            link.setId("settings-index-link");
            // Each link captures its own item, so clicking it selects exactly that child.
            link.setOnAction(event1 -> onSelect.accept(item));
            column.getChildren().add(link);
        });


        // The first build() finishes the line border and the second produces the wrapped node.
        indexContainer.getChildren().add(
                Borders.wrap(column)
                        .lineBorder()
                        .title(UiStrings.translate("configuration.index.pages"))
                        .innerPadding(10, 10, 10, 10)
                        .outerPadding(10, 0, 0, 0)
                        .build().build()
        );

        // Added last, so it sits below the bordered list of links.
        indexContainer.getChildren().add(Spacers.vgrowSpacer());

        root2 = indexContainer;
    }

    @Override
    public final Node createContent() {
        // Throws NullPointerException with this message when called before onOpen.
        return Objects.requireNonNull(root2, "You must call buildUi()");
    }

    @Override
    public String getLocalizedName() {
        // Null unless a subclass overrides it; the default getSlug passes this value to
        // Slugs.toSlug.
        return null;
    }

    @Override
    public String getDevName() {
        return null;
    }


    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    public BooleanExpression validProperty() {
        // ANDs the children's validity expressions into a new chain on each call; one invalid
        // child makes it false. With no children, orElseThrow throws NoSuchElementException.
        return items2.stream()
                .map(ConfigNode::validProperty)
                .reduce(BooleanExpression::and)
                .orElseThrow();
    }

    @Override
    public IntegerExpression errorCountProperty() {
        // Sums the children's error counts, so children with 2 and 1 errors give 3; a new binding
        // is built per call.
        return BindingAggregates.sumBinding(
                items2.stream()
                        .map(ConfigNode::errorCountProperty)
                        .toList()
        );
    }

    @Override
    public final List<ConfigNode> getChildren3() {
        return items2;
    }
}
