/*
 * Edits the link path exclude list and lets the user test a link path against it. The constructor
 * loads the manager's raw list string into the shared text property, and saveText writes it back.
 * Unlike the URL panes, this class extends ListEditorPane directly and supplies its own runTest,
 * so the test input is matched as typed, with no URL fixing. Any edit to the pattern text or to
 * the test input re-runs runTest, which sets status and then resultText; the resultText listener
 * rebuilds the info box from both.
 */
package uk.co.mivotor.seospider.ui.crawl_config.include_exclude;

import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfigLinkPathExcludeManager;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;

/** Edit the "link path exclude" setting. */
public final class ExcludeLinkPathPane extends ListEditorPane
{
    /**
     * Manager taken from the context's persistable state; the constructor reads its raw list, and
     * edits reach it only when saveText runs.
     */
    private final SpiderConfigLinkPathExcludeManager linkPathExcludeManager;
    /**
     * Holds null until buildTestPane binds it to the input field.
     */
    private final StringProperty testInput = new SimpleStringProperty();
    /**
     * Written last in runTest, so its listener sees the status that runTest has already chosen.
     */
    private final StringProperty resultText = new SimpleStringProperty("");

    public ExcludeLinkPathPane(final CrawlConfigContext ctx)
    {
        super(
            ctx,
            "configuration.excludes.linkpath.title",
            "configuration.excludes.linkpath.intro"
        );
        this.linkPathExcludeManager = ctx.getPersistableState().getLinkPathExcludeManager();
        // Seeds the editor text; buildContent reads this value for the initial text area contents
        // before it binds text to the area.
        this.text.setValue(linkPathExcludeManager.getRawExcludeListString());
    }

    @Override
    public final Optional<String> getDescription2()
    {
        return Optional.of(ConfigLinks.exclude);
    }

    @Override
    final void saveText()
    {
        linkPathExcludeManager.setRawExcludeListString(text.getValue());
    }

    @Override
    final String getTextAreaId()
    {
        return "configuration_exclude_linkpath_textarea";
    }

    @Override
    final String getStatusId()
    {
        return "configuration_exclude_linkpath_status";
    }

    @Override
    final void runTest()
    {
        // Status is reset to INFO first and only a match raises it to SUCCESS, so the no-excludes
        // and not-excluded messages both show as INFO.
        status.setValue(AlertType.INFO);
        final String input = testInput.getValue();

        final String msg;
        // An empty editor skips compiling entirely, but whitespace-only text is not empty and is
        // compiled.
        if (text.isEmpty().get())
        {
            msg = Messages.translate("configuration.excludes.linkpath.test.result.no_excludes_configured");
        }
        else
        {
            // Patterns are recompiled from the current editor text on every run, so the test
            // reflects unsaved edits.
            final var patterns = SpiderConfigLinkPathExcludeManager.compilePatterns(text.getValue());
            // An empty result means no pattern matched; otherwise the result is passed as the
            // argument of the excluded message.
            final var matched = SpiderConfigLinkPathExcludeManager.findFirstMatch(patterns, input);
            if (!matched.isEmpty())
            {
                status.setValue(AlertType.SUCCESS);
                msg = Messages.translate("configuration.excludes.linkpath.test.result.excluded", matched);
            }
            else
            {
                msg = Messages.translate("configuration.excludes.linkpath.test.result.not_excluded");
            }
        }
        resultText.setValue(msg);
    }

    @Override
    final Node buildTestPane()
    {

        // The field is prefilled with a sample path, and the listener is added after the bind, so
        // this value does not trigger runTest; the explicit call below produces the first result.
        final var inputField = new TextField("/html/body/header/nav/a");
        inputField.setId("configuration_exclude_linkpath_test_input");
        testInput.bind(inputField.textProperty());
        testInput.addListener((InvalidationListener) observable -> runTest());

        final var statusLabel = new BorderPane();
        // The box is rebuilt from the current status and resultText each time resultText changes.
        resultText.addListener((InvalidationListener) observable ->
            statusLabel.setCenter(InfoBox.infoBox(status.getValue(), resultText.getValue())));

        // Runs once so that the box shows a result for the sample path before any edit.
        runTest();
        final var grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        grid.addRow(0, new Label(Messages.translate("linkpath")), inputField);
        return new VBox(10, grid, statusLabel);
    }
}
