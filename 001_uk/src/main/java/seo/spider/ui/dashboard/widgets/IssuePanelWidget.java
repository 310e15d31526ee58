/*
 * Builds the issue panel settings: two check-list selectors for issue types and priorities and a
 * drop-down of display limits. They are filled from a stored IssueTableConfig. Edits to any of the
 * three rebuild an IssueTableConfig and pass it to onChange, keeping the stored sort unchanged. A
 * flag set only during construction keeps setup from reporting. A selection with no type or no
 * priority checked is never reported.
 */
package seo.spider.ui.dashboard.widgets;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.SetChangeListener;
import javafx.scene.control.Label;

import seo.spider.ui.dashboard.model.IssueTableConfig;
import seo.spider.ui.dashboard.model.WidgetConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.bg.controls.CheckComboBox;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/** Issue Type, Issue Priority, and Limit rows for the issue-panel widget. */
final class IssuePanelWidget implements DashboardWidget {

    /** Selectable display limits. */
    private static final List<Integer> LIMIT_OPTIONS = List.of(5, 10, 20, 50, 100);

    private final TwoColumnGridPane grid = new TwoColumnGridPane();
    private final CheckComboBox<IssueType> issueTypeBox =
            new CheckComboBox<>(Messages.translate("overviewpanel.issues.issue_type"), IssueType::getLocalizedName);
    private final CheckComboBox<IssuePriority> issuePriorityBox =
            new CheckComboBox<>(Messages.translate("overviewpanel.issues.issue_priority"), IssuePriority::getLocalizedName);
    private final DropDown<Integer> limitBox = new DropDown<>(LIMIT_OPTIONS, String::valueOf);
    /**
     * Kept only so each reported config can reuse its sort.
     */
    private final IssueTableConfig settings;
    /**
     * True only while the constructor runs; notifyChange returns early while it is set.
     */
    private boolean ready;

    IssuePanelWidget(IssueTableConfig config, Consumer<WidgetConfig> onChange) {
        this.ready = true;
        this.settings = config;
        issueTypeBox.setMaxWidth(Double.MAX_VALUE);
        issuePriorityBox.setMaxWidth(Double.MAX_VALUE);
        // Starts on the first limit, 5, before the stored limit is applied below.
        limitBox.selectFirst();
        issueTypeBox.getItems().setAll(Arrays.asList(IssueType.values()));
        issuePriorityBox.getItems().setAll(Arrays.asList(IssuePriority.values()));
        grid.addRow(0, label("overviewpanel.issues.issue_type"), issueTypeBox);
        grid.addRow(1, label("overviewpanel.issues.issue_priority"), issuePriorityBox);
        grid.addRow(2, label("dashboard.settings.issue_limit"), limitBox.getControl());
        issueTypeBox.setCheckedItems(config.issueTypes());
        issuePriorityBox.setCheckedItems(config.priorities());
        // The stored limit rounds up to the first option at least as large, so 15 becomes 20 and 7
        // becomes 10; anything above 100, such as 250, falls back to the last option, 100.
        limitBox.setSelectedItem(LIMIT_OPTIONS.stream().filter(n -> n >= config.limit())
                .findFirst().orElse(LIMIT_OPTIONS.getLast()));
        // Listeners watch the unchecked-item sets and are attached only after the stored checks
        // are applied.
        issueTypeBox.getUncheckedItems().addListener((SetChangeListener<IssueType>)
                change -> notifyChange(onChange));
        issuePriorityBox.getUncheckedItems().addListener((SetChangeListener<IssuePriority>)
                change -> notifyChange(onChange));
        limitBox.valueProperty().addListener((obs, oldLimit, newLimit) -> notifyChange(onChange));
        // From here on, user edits reach onChange.
        ready = false;
    }

    @Override
    public TwoColumnGridPane getContent() {
        return grid;
    }

    /** Reports the new config once set up, and only while at least one issue type and priority is checked. */
    private void notifyChange(Consumer<WidgetConfig> onChange) {
        if (ready || issueTypeBox.getCheckedItems().isEmpty()
                || issuePriorityBox.getCheckedItems().isEmpty()) return;
        // The limit is whatever the drop-down shows, and the sort is carried over unchanged from
        // the config given at construction.
        onChange.accept(new IssueTableConfig(issueTypeBox.getCheckedItems(),
                issuePriorityBox.getCheckedItems(), limitBox.getSelectedItem(), settings.sort()));
    }

    private static Label label(String key) {
        return new Label(Messages.translate(key));
    }
}
