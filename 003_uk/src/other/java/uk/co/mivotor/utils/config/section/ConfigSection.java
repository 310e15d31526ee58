/*
 * Builds an index page for a group of settings and forwards setting behaviour to its children.
 * buildUi puts together a vertical box with the title summary, a separator and a bordered list of
 * hyperlinks. Each link hands its child setting to the onLinkClick callback. getNode works only
 * after buildUi has stored that box. Button handling and reveal are passed on to every child,
 * while canApply and dirtyProperty combine the children's answers into one. The section has no
 * name, help text or summary of its own and never matches a search.
 */
package uk.co.mivotor.utils.config.section;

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

import uk.co.mivotor.utils.fx.components.factory.Spacers;
import uk.co.mivotor.utils.fx.components.factory.TextFlows;
import uk.co.mivotor.utils.i18n.Messages;

@SuppressWarnings("WeakerAccess")
public abstract class ConfigSection implements ButtonAwareSetting {

    private final String title;
    private final List<ButtonAwareSetting> children;
    private final Consumer<ButtonAwareSetting> onLinkClick;
    /**
     * Set only by buildUi and null until then; getNode relies on that to detect a missing build.
     */
    private Region ui;

    protected ConfigSection(String title, List<ButtonAwareSetting> children, Consumer<ButtonAwareSetting> onLinkClick) {
        this.title = title;
        this.children = children;
        this.onLinkClick = onLinkClick;
    }

    @Override
    public final void buildUi() {
        // Rows of the page are spaced 10 px apart.
        final VBox content = new VBox(10.0);
        final TextFlow summary = TextFlows.create(title);
        summary.setId("config-summary");
        content.getChildren().add(summary);
        content.getChildren().add(new Separator());

        // one link per child setting, clicking it hands the child to the callback
        final VBox links = new VBox(5.0);
        children.forEach(child -> {
            final Hyperlink link = new Hyperlink(child.getName());
            link.setId("config-index-link");
            // The lambda captures this loop's child, so each link passes exactly the setting whose
            // name it shows.
            link.setOnAction(e -> this.onLinkClick.accept(child));
            links.getChildren().add(link);
        });
        // The link list sits in a titled line border with 10 px inner padding on all sides and 10
        // px outer padding above only.
        content.getChildren().add(Borders.wrap(links).lineBorder()
                .title(Messages.get("configuration.index.pages"))
                .innerPadding(10.0, 10.0, 10.0, 10.0).outerPadding(10.0, 0.0, 0.0, 0.0).build().build());
        content.getChildren().add(Spacers.create());
        this.ui = content;
    }

    @Override
    public final Node getNode() {
        // Fails with NullPointerException carrying the hint message when buildUi has not run yet.
        return Objects.requireNonNull(ui, "You must call buildUi()");
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getHelpText() {
        return null;
    }

    /**
     * Always returns false on the root.
     */
    @Override
    public final boolean matches(String searchTerm) {
        return false;
    }

    @Override
    public void reveal() {
        // Reveals every child in list order.
        this.children.forEach(ButtonAwareSetting::reveal);
    }

    @Override
    public final List<ButtonAwareSetting> getSubSettings() {
        return children;
    }

    @Override
    public final boolean canApply(ButtonType buttonType) {
        // ANDs every child's answer, so a single false child blocks the button. With an empty
        // child list, reduce yields an empty Optional and orElseThrow throws
        // NoSuchElementException.
        return children.stream().map(c -> c.canApply(buttonType)).reduce(Boolean::logicalAnd).orElseThrow();
    }

    @Override
    public final void onButton(ButtonType buttonType) {
        children.forEach(c -> c.onButton(buttonType));
    }

    @Override
    public BooleanExpression dirtyProperty() {
        // ORs the children's dirty expressions into one binding that is true while any child is
        // dirty. An empty child list throws NoSuchElementException.
        return children.stream().map(ButtonAwareSetting::dirtyProperty).reduce(BooleanExpression::or).orElseThrow();
    }

    @Override
    public BooleanExpression invalidBinding() {
        // A new constant false property each call, so the section itself never reports invalid
        // input.
        return new SimpleBooleanProperty(false);
    }

    /**
     * Composite panes have no summary of their own.
     *
     * @return Returns Optional.empty
     */
    @Override
    public final Optional<String> getSummary() {
        return Optional.empty();
    }
}
