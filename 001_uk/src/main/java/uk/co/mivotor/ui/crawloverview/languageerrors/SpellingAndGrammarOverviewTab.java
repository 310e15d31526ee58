/*
 * Assembles the Spelling and Grammar Errors overview tab: a toolbar on top and a vertical split of
 * the grouped error table over a detail panel. Selecting a table row loads the sample page and its
 * matching error into the panel, and changing the diff side reloads the rows and placeholder
 * texts. Lifecycle overrides and configuration listeners clear or reload the table as crawls run
 * and settings change. Every enablement check reads the config of the session for the toolbar's
 * current side.
 */
package uk.co.mivotor.ui.crawloverview.languageerrors;

import javafx.application.Platform;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;

import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewPane;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.stats.TopLanguageErrorsData;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageErrorPanel;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Overview tab hosting the grouped Spelling and Grammar Errors table and the
 * {@link LanguageErrorPanel} detail pane.
 */
public final class SpellingAndGrammarOverviewTab extends AbstractOverviewPane implements StateListener
{
    /**
     * Preference key under which the split divider offset is stored in the mode-scoped config.
     */
    private static final String HEIGHT_PREF_KEY = "ui.overview.spelling_and_grammar_detail.height";

    private final LanguageErrorsTable table;
    private final LanguageErrorPanel detail;
    private final SplitPane splitPane;

    private final BorderPane root;

    private OverviewToolbar toolbar;

    private SpellingAndGrammarOverviewTab(CrawlSessionResults results,
                                          MainWindowController mainWindowController,
                                          ResultsState state)
    {
        super(results);
        this.table = new LanguageErrorsTable(results, this::updateDetail);
        // The panel's sample callback does nothing here.
        this.detail = new LanguageErrorPanel(results.getSpiderConfig().getExcludeConfig(),
                sample -> {
                });

        // A side change reloads rows from the new session, then refreshes the placeholders,
        // because enablement is read from that session's config.
        this.toolbar = new OverviewToolbar(results, mainWindowController, table, state,
                mode -> {
                    loadContent();
                    updateMessages();
                });

        this.splitPane = new SplitPane();
        splitPane.orientationProperty().set(Orientation.VERTICAL);
        splitPane.getItems().add(table.getNode());
        splitPane.getItems().add(detail.getNode());

        this.root = new BorderPane();
        root.setCenter(splitPane);
        root.setTop(toolbar.getNode());

        updateMessages();

        state.enabledProperty().addListener((obs, wasBusy, isBusy) -> {
            // A true value from the enabled property clears the table and detail; any other value
            // reloads rows for the current segment and side.
            if (Boolean.TRUE.equals(isBusy))
            {
                table.clear();
                detail.reset();
                return;
            }
            table.update(segment, toolbar.getMode().getDiffType());
        });

        // Re-evaluate the table/detail placeholders whenever the LanguageTool configuration changes.
        results.getSpiderConfig().getLanguageToolConfig().addChangeListener(this::updateMessages);

        // Clear the tab whenever the content configuration changes.
        results.getSpiderConfig().getContentConfig().addChangeListener(() -> {
            table.clear();
            detail.reset();
        });
    }

    public static SpellingAndGrammarOverviewTab create(CrawlSessionResults results,
                                                       MainWindowController mainWindowController,
                                                       ResultsState state)
    {
        SpellingAndGrammarOverviewTab tab = new SpellingAndGrammarOverviewTab(results, mainWindowController, state);
        // Registers the tab with the main window before wrapping the root in a titled tab, whose
        // id is derived from the translated title.
        mainWindowController.addOverview(tab);
        String titleKey = "configuration.spider.content.spelling_and_grammar.title";
        tab.setTab(new CustomisableTab(Messages.translate(titleKey), Messages.translateRaw(titleKey), tab.root));
        tab.getTab().setTabId(ElementIds.overviewTab(tab.getTab().getTitle()));
        return tab;
    }

    public final void setState(Notifier notifier)
    {
        toolbar.setState(notifier);
    }

    @Override
    public final void reset()
    {
        // Export is disabled but the config button kept usable before the data is cleared and the
        // placeholders re-evaluated.
        toolbar.setBusy();
        table.clear();
        detail.reset();
        updateMessages();
        super.reset();
    }

    @Override
    public final void setDataSource(CrawlStatus2 status)
    {
        super.setDataSource(status);
        toolbar.disable();
        updateMessages();
    }

    @Override
    public final void clear()
    {
        super.clear();
        // Re-enabling the toolbar and refreshing the placeholders is posted to the FX application
        // thread to run after this call returns. enable also keeps export off while the table has
        // no rows.
        Platform.runLater(() -> {
            toolbar.enable();
            updateMessages();
        });
    }

    @Override
    public final void onShow(ModeScopedConfig modeConfig)
    {
        ModeScopedConfig.getDividerOffset(splitPane).ifPresent(
                height -> modeConfig.setInt(HEIGHT_PREF_KEY, height));
    }

    @Override
    public final void onHide(ModeScopedConfig modeConfig)
    {
        // Falls back to the shared default detail height when no offset was stored.
        int height = modeConfig.getInt(HEIGHT_PREF_KEY, SeoSpiderUi.DEFAULT_MASTER_DETAIL_HEIGHT);
        ModeScopedConfig.setDividerOffset(splitPane, height);
    }

    @Override
    protected final void loadContent()
    {
        // Rows are loaded only when at least one LanguageTool check is enabled in the selected
        // side's session.
        if (getConfig().getLanguageToolConfig().isAnyCheckEnabled())
        {
            table.update(segment, toolbar.getMode().getDiffType());
        }
    }

    @Override
    protected final void onSegmentChange()
    {
        loadContent();
    }

    @Override
    public final boolean isReady()
    {
        return getConfig().getLanguageToolConfig().isAnyCheckEnabled();
    }

    private SpiderConfigPersistableState getConfig()
    {
        return results.getSession(toolbar.getMode().getDiffType()).getConfig();
    }

    private void updateDetail(TopLanguageErrorsData row)
    {
        // Looks up the sample page in the session for the current side and picks the first of its
        // stored errors whose text-fragment URL equals the row's describe value. A missing page or
        // no match passes a null error to the panel.
        AbstractLink page = results.getData(row.getSampleEncodedUrl(), toolbar.getMode().getDiffType());
        LanguageError err = null;
        if (page != null)
        {
            err = LanguageErrorStore.load(page).getErrors().stream()
                    .filter(e -> e.textFragmentUrl(page).equals(row.describe()))
                    .findFirst()
                    .orElse(null);
        }
        detail.showSample(page, err);
    }

    private void updateMessages()
    {
        // With every check off, the table is emptied and both the table and the panel show the
        // not-configured message. Otherwise the placeholders describe an empty table and an
        // unselected row.
        boolean enabled = getConfig().getLanguageToolConfig().isAnyCheckEnabled();
        if (!enabled)
        {
            table.clear();
            table.setPlaceholder(Messages.translate("languageerrors.not_configured"));
            detail.showMessage(Messages.translate("languageerrors.not_configured"));
            return;
        }
        table.setPlaceholder(Messages.translate("spelling_and_grammar.no_data"));
        detail.showMessage(Messages.translate("spelling_and_grammar.no_error_selected"));
    }
}
