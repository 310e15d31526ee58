/*
 * Builds an index page for configuration: an HTML summary over a bordered list of hyperlinks, one
 * per child page, and clicking a link passes that child to the onSelect callback. Button handling
 * and dirty state are delegated to the children and combined. A button is accepted only if every
 * child accepts it, and the page is dirty if any child is dirty. The page itself has null names,
 * never matches a search, lets the dialog close and keeps OK-and-restart off. buildUi must run
 * before getNode.
 */
package uk.co.mivotor.utils.config.ui;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Separator;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.javafx.util.Padding;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

public abstract class AbstractConfigIndexUI implements ConfigUI {

    private final String summary;
    /**
     * Child pages, kept as given and returned by getSubUis; onHandleButton and dirtyProperty throw
     * NoSuchElementException if it is empty.
     */
    private final List<ConfigUI> subUis;
    private final Consumer<ConfigUI> onSelect;

    /**
     * Set only by buildUi; getNode throws NullPointerException while it is still null.
     */
    private Region node;

    protected AbstractConfigIndexUI(final String summary,
            final List<ConfigUI> subUis,
            final Consumer<ConfigUI> onSelect) {
        this.summary = summary;
        this.subUis = subUis;
        this.onSelect = onSelect;
    }

    @Override
    public void buildUi() {
        final String summary = this.summary;
        final List<ConfigUI> subUis = this.subUis;

        final VBox wrapper = new VBox(10);

        final TextFlow summaryFlow = TextFlowUtils.createFromHtml(summary);
        summaryFlow.setId("config-summary");

        wrapper.getChildren().add(summaryFlow);
        wrapper.getChildren().add(new Separator());

        final VBox linkWrapper = new VBox(5);
        // Links follow list order, and each link's handler captures its own child page.
        subUis.forEach(subUi -> {
            final Hyperlink link = new Hyperlink(subUi.getLocalizedName());
            link.setId("config-index-link");
            link.setOnAction(e -> onSelect.accept(subUi));

            linkWrapper.getChildren().add(link);
        });

        // ControlsFX builder: the first build() ends the line-border settings and the second
        // produces the wrapped node.
        wrapper.getChildren().add(Borders.wrap(linkWrapper).lineBorder()
                .title(UtilsKeys.getString("configuration.index.pages"))
                .innerPadding(10, 10, 10, 10)
                .outerPadding(10, 0, 0, 0).build().build());

        wrapper.getChildren().add(Padding.createVerticalGlue());

        node = wrapper;
    }

    @Override
    public Node getNode() {
        return Objects.requireNonNull(node, "You must call buildUi()");
    }

    @Override
    public final boolean onHandleButton(final ButtonType buttonType) {
        // reduce consumes the whole stream, so every child's onHandleButton runs even after one
        // returns false; for example true, false, true gives false after all three calls.
        return subUis.stream()
                .map(ui -> ui.onHandleButton(buttonType))
                .reduce(Boolean::logicalAnd).orElseThrow();
    }

    @Override
    public void afterHandleButton(final ButtonType buttonType) {
        // Passes the button on to every child, in list order.
        subUis.forEach(ui -> ui.afterHandleButton(buttonType));
    }

    @Override
    public String getLocalizedName() {
        return null;
    }

    @Override
    public String getDevName() {
        return null;
    }

    @Override
    public BooleanExpression allowDialogToClose() {
        // A new constant property on each call, so listeners attached to it never fire.
        return new SimpleBooleanProperty(true);
    }

    @Override
    public BooleanExpression enableOkAndRestart() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public boolean searchMatches(final String searchTerm) {
        return false;
    }

    @Override
    public List<ConfigUI> getSubUis() {
        return this.subUis;
    }

    @Override
    public BooleanExpression dirtyProperty() {
        // Chains the children with or, so the binding changes whenever any child's dirty state
        // changes; three children give (a or b) or c.
        return subUis.stream()
                .map(ConfigUI::dirtyProperty)
                .reduce(BooleanExpression::or).orElseThrow();
    }

    @Override
    public Optional<String> getUserGuideLink() {
        return Optional.empty();
    }
}
