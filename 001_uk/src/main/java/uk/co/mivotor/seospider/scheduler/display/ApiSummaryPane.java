package uk.co.mivotor.seospider.scheduler.display;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.account.ApiNodeBuilder;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.CompositeConfigItem;

/**
 * Settings item that summarises the API connections of one scheduled task, with its content built
 * by the API node builder.
 */
public final class ApiSummaryPane extends CompositeConfigItem {

    private final Task2 schedule;
    private final Window window;
    private final SpiderConfig config;
    private final ApiManager apis;

    ApiSummaryPane(final Task2 schedule, final SpiderConfig config, final ApiManager apis, final Window window) {
        super(Messages.translate("scheduling.task.apis.summary"));
        this.schedule = schedule;
        this.window = window;
        this.config = config;
        this.apis = apis;
    }

    @Override
    public final Region createContent2() {
        final VBox vBox = new VBox();
        // The nodes are built against this pane, the task and the owner window, so each call to
        // createContent builds a new set of them.
        final List nodes = ApiNodeBuilder.buildNodes(window, schedule, this, config, apis);
        vBox.getChildren().addAll(nodes);
        return vBox;
    }

    @Override
    public final Optional<String> getDescription2() {
        // This item has no description line.
        return Optional.empty();
    }

    /**
     * Gets the localized name of the item.
     *
     * @return The name.
     */
    @Override
    public final String getLocalizedName() {
        return Messages.translate("scheduling.task.apis");
    }

    /**
     * Gets the developer name for the item.
     *
     * @return a name not to be used for display to the user.
     */
    @Override
    public final String getDevName() {
        // Fixed and untranslated, unlike the localized name.
        return "API";
    }

    /**
     * Gets the icon for this item.
     *
     * @return the icon.
     */
    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.GLOBE);
    }
}
