/*
 * Results view for crawl diff data. It adds a row-type dropdown to the tool bar, plus a
 * change-type dropdown on parity tabs, and a footer label that names the selected row type. A
 * selection in either dropdown refreshes the label and notifies the owning listener, while a new
 * filter key enables or disables the change-type dropdown. The row-type dropdown also feeds the
 * element supplier given to the superclass. displayColumns reselects the row type and switches to
 * the tree view when it is asked to show a different type.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import seo.spider.seoelements.ChangeType;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.layout.spacers.LayoutHelper;

/**
 * Adds the crawl diff dropdowns to the tool bar and the "showing" label to the footer.
 */
final class CrawlDiffFooterBar extends AbstractResultsView
{
    /**
     * Created only for parity tabs, so it stays null elsewhere; forwardFilterKey checks for that
     * before using it.
     */
    private DropdownSelector<ChangeType> changeFilter;
    private DropdownSelector<RowSink> modeFilter;
    private Label countLabel;

    CrawlDiffFooterBar(final SeoElementFilterListener owner, final TableHeaderModel headerModel)
    {
        super(owner, headerModel);
        // Reads the dropdown on each call, so the supplier follows the current selection.
        setElementSupplier(() -> modeFilter.getSelectedValue());
        // Expects modeFilter and countLabel to have been created already, since onSearchChanged
        // dereferences both.
        onSearchChanged();
    }

    @Override
    public final void onElementTypeChanged(final RowSink type)
    {
        modeFilter.enableItem(type);
    }

    @Override
    protected final void configureToolBar(final ToolBar toolBar, final List<SeoElementFilterKey> filter)
    {
        if (isParityOnly(filter))
        {
            // Starts disabled with CHANGED enabled; forwardFilterKey then enables it for every
            // filter key except PARITY_ALL.
            changeFilter = new DropdownSelector<>(Arrays.asList(ChangeType.values()), ChangeType::getLabel,
                ChangeType::getDescription);
            changeFilter.setDisabled(true);
            changeFilter.enableItem(ChangeType.CHANGED);
            changeFilter.setId(ComponentIds.parityDropdown(getModelName()));
            changeFilter.setOnSelectionChanged(type -> {
                onSearchChanged();
                owner.onChartChanged(type);
            });
            toolBar.getItems().add(changeFilter.getNode());
            toolBar.getItems().add(LayoutHelper.spacer());
        }

        final boolean parity = isParityOnly(filter);
        // Parity tabs offer only current and previous rows; other tabs also get added, new,
        // removed and missing.
        final List<RowSink> elementTypes = parity
            ? List.of(RowSink.CURRENT, RowSink.PREVIOUS)
            : List.of(RowSink.CURRENT, RowSink.PREVIOUS, RowSink.ADDED, RowSink.NEW, RowSink.REMOVED, RowSink.MISSING);

        modeFilter = new DropdownSelector<>(elementTypes, RowSink::getLabel, RowSink::getDescription);
        if (!parity)
        {
            // The separator at index 1 is set only for the six-entry list.
            modeFilter.setSeparators(Set.of(1));
        }
        modeFilter.enableItem(RowSink.DEFAULT);
        modeFilter.setOnSelectionChanged(type -> {
            onSearchChanged();
            owner.onElementFilterChanged(type);
        });
        modeFilter.setId(ComponentIds.crawlDiffDropdown(getModelName()));
        toolBar.getItems().add(modeFilter.getNode());
        toolBar.getItems().add(LayoutHelper.spacer());
    }

    @Override
    protected final void configureFooter(final HBox footer)
    {
        countLabel = new Label("");
        footer.getChildren().add(countLabel);
    }

    @Override
    protected final void forwardFilterKey(final SeoElementFilterKey filterKey)
    {
        super.forwardFilterKey(filterKey);
        if (changeFilter != null)
        {
            final boolean isParity = filterKey == SeoElementFilterKey.PARITY_ALL;
            changeFilter.setDisabled(isParity);
        }
        onSearchChanged();
    }

    @Override
    protected final void displayColumns(final RowSink type, final List<String> rowData)
    {
        // if the type is not the selected one, select it and switch to the tree view before displaying
        if (modeFilter.getSelectedValue() != type)
        {
            onElementTypeChanged(type);
            // The columns are shown in a later runLater pass after the view switch, not during it.
            switchView("Tree", v -> Platform.runLater(() -> super.displayColumns(type, rowData)));
        }
        else
        {
            super.displayColumns(type, rowData);
        }
    }

    private static boolean isParityOnly(final List<SeoElementFilterKey> filter)
    {
        // Only the first key's tab decides the result; an empty list would throw
        // IndexOutOfBoundsException.
        return filter.get(0).getTab() == SeoElementTab.PARITY;
    }

    private void onSearchChanged()
    {
        // The label is the localized showing text, a space, then the selected type's description.
        final String typeDescription = modeFilter.getSelectedValue().getDescription();
        final String showing = Messages.get("crawldiff.footer.showing") + " " + typeDescription;
        countLabel.setText(showing);
    }
}
