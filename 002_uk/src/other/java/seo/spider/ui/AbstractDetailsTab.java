package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.scene.control.Label;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1152718549;
import seo.spider.results.id1801461608;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.a.id1575318163;

/**
 * Abstract wrapper for Details Tab components.
 */
public abstract class AbstractDetailsTab extends id {

    /** The selected view mode. */
    protected id414690076 viewMode = id414690076.id_2;

    /** The label showing the selected view mode. */
    protected final Label viewLabel = new Label();

    /**
     * Constructor: Initialises objects.
     * This constructor is meant for subclasses to use.
     *
     * @param title The title key for the tab.
     */
    protected AbstractDetailsTab(final String title, final id1801461608 results, final id1277451959 tabState) {
        super(title, results, tabState);
    }

    /**
     * Updates the tab when the view mode changes.
     *
     * @param value The new view mode.
     */
    protected abstract void id1986286646(final id414690076 value);

    /**
     * Creates the view mode drop down.
     */
    protected final id1575318163<id414690076> id185793919() {
        id1575318163<id414690076> dropdown = new id1575318163<>(Arrays
                .asList(id414690076.values()), id414690076::id1986286646,
                id414690076::id185793919);
        // Indices 0 and 2 of the full value list are passed to the dropdown, while the limited
        // version below passes only index 0.
        dropdown.id1986286646(Set.of(0, 2));

        dropdown.id1986286646(id414690076.id_2);
        dropdown.id1986286646(this::onViewModeSelected);

        // Reset the selection whenever the observed value changes
        id142006137_2.id1434253325().addListener((v, o, n) -> {
            dropdown.id1986286646(id414690076.id_2);
        });

        return dropdown;
    }

    /**
     * Creates the view mode drop down limited to auto, current and previous.
     */
    protected final id1575318163<id414690076> id1491090013() {
        id1575318163<id414690076> dropdown = new id1575318163<>(List
                .of(id414690076.AUTO, id414690076.CURRENT, id414690076.PREVIOUS),
                id414690076::id1986286646,
                id414690076::id185793919);
        dropdown.id1986286646(Set.of(0));

        dropdown.id1986286646(id414690076.id_2);
        dropdown.id1986286646(this::onViewModeSelected);

        // Reset the selection whenever the observed value changes
        id142006137_2.id1434253325().addListener((v, o, n) -> {
            dropdown.id1986286646(id414690076.id_2);
        });

        return dropdown;
    }

    /**
     * @return The current config.
     */
    protected final SpiderConfigPersistableState id1702790497() {
        // The view mode picks which results set to read, so both config getters follow the
        // dropdown's choice.
        seo.spider.results.id current = viewMode.id1986286646(id185793919_2);
        return id1986286646_2.id1986286646(current).id1432038781();
    }

    /**
     * @return The current config.
     */
    protected final id1152718549 id896187477() {
        seo.spider.results.id current = viewMode.id1986286646(id185793919_2);
        return id1986286646_2.id1986286646(current).id575491747();
    }

    /**
     * @return The list of selected data objects.
     */
    protected final List<id995128248> id762949364() {
        // Results that the view mode cannot resolve come back as null and are dropped, so the list
        // may be shorter than the selection.
        return id234677204()
                .stream()
                .map(selected -> viewMode.id1986286646(selected, id1986286646_2))
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Called when the User selects a new mode for viewing the bottom tabs.
     *
     * @param value The new mode.
     */
    private void onViewModeSelected(final id414690076 value) {
        uk.co.mivotor.utils.F.id234677204.id142006137(
                id142006137() + " " + value.id142006137());
        this.viewMode = value;

        String label = "";

        // The footer label stays empty in auto mode and names the chosen mode otherwise.
        if (viewMode != id414690076.AUTO) {
            label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.footer.showing")
                    + " " + viewMode.id185793919();
        }

        viewLabel.setText(label);

        // The subclass is told about the change only after viewMode is set, so its refresh reads
        // the new mode.
        id1986286646(value);
    }
}
