/*
 * Settings page for a task's API options, built on ValidatorGroupPage. It keeps the task, owner
 * window, config and API manager from construction. When content is requested, it passes them and
 * itself to ApiNodeBuilder. The title comes from a message key, the tab id is the fixed text API,
 * and the icon is a globe glyph.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.apinode.ApiNodeBuilder;
import uk.co.mivotor.utils.config.section.ValidatorGroupPage;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

/**
 * Custom section group for API settings
 *
 */
public final class ApiTaskTab extends ValidatorGroupPage {

    private final Task2 task;
    private final Window window;
    private final SpiderConfig config;
    private final ApiManager api;

    /**
     * Package-private, so only code in the edit package creates this tab. The summary message key
     * goes to the superclass.
     */
    ApiTaskTab(final Task2 task, final SpiderConfig config,
        final ApiManager api, final Window window)
    {
        super(Messages.get("scheduling.task.apis.summary"));

        this.task = task;
        this.window = window;
        this.config = config;
        this.api = api;
    }

    @Override
    public final Region createContent()
    {
        // Each call builds a new VBox from newly created nodes, and nothing is cached between
        // calls.
        final var vbox = new VBox();

        vbox.getChildren().addAll(
            ApiNodeBuilder.createNodes(window, task, this, config, api)
        );

        return vbox;
    }

    @Override
    public final Optional<String> getSummary()
    {
        // Always empty, so this page supplies no summary text of its own.
        return Optional.empty();
    }

    @Override
    public final String getTitle()
    {
        return Messages.get("scheduling.task.apis");
    }

    @Override
    public final String getTabId()
    {
        // A fixed identifier that does not change with the localized title.
        return "API";
    }

    @Override
    public final Node getIcon()
    {
        return GlyphFonts.glyph(Icon.GLOBE);
    }
}
