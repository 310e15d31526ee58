/*
 * Binds a checkbox to the use-last-response flag in the response codes filter data. Clicks write
 * the flag to the project config and save it. Attaching the project and changing the config both
 * reload the checked state, and both set the enabled state from the current filter type. A
 * listener on the filter type property then keeps the enabled state in step.
 */
package uk.co.mivotor.ui.javafx.n;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterData;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterType;
import uk.co.mivotor.analyser.project.config.ResponseCodesTabConfig;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ProjectBoundItem;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class LastResponseCodeCheckBox extends ProjectBoundItem {
    /**
     * Static, so all instances share one tracker; each click logs "Last Response".
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction tracker = new uk.co.mivotor.utils.F.a.UserInteraction("Response Codes Tab");

    private CheckBox checkBox;

    public LastResponseCodeCheckBox(MainWindow context, ProjectContext controller) {
        super(context, controller);
        checkBox = new CheckBox(Translations.translate("responsecodes.filter.onlylastresponse"));
        checkBox.setId("last_response_code_check_box");
        checkBox.setTooltip(new Tooltip(Translations.translate("responsecodes.filter.onlylastresponse.tooltip")));
        checkBox.setOnAction(event -> onAction(event));
    }

    final void onAction(ActionEvent e) {
        tracker.logAction("Last Response");
        // The new state is read from the event source, which is checkBox itself through the
        // constructor's handler.
        boolean selection = ((CheckBox)e.getSource()).isSelected();
        final ProjectConfig config = project.getConfig();
        // The config is changed first and saved afterwards, so the saved config already holds the
        // new flag.
        config.getFrontEndConfig().getResponseCodesTabConfig().getResponseCodesFilterData().setUseLastResponse(selection);
        project.saveConfig();
    }

    @Override
    protected final void onProjectAttached() {
        loadState();
        addListeners();
    }

    @Override
    protected final void onProjectDetached() {
        // Detaching only clears the tick and leaves the disabled state as it was.
        checkBox.setSelected(false);
    }

    @Override
    protected final void onConfigChanged() {
        loadState();
        addListeners();
    }

    @Override
    protected final Node getNode() {
        return checkBox;
    }

    private void updateDisabled(ResponseCodesFilterType filterType) {
        checkBox.setDisable(isDisabledFor(filterType));
    }

    private void loadState() {
        final ResponseCodesTabConfig tabConfig =  project.getConfig().getFrontEndConfig().getResponseCodesTabConfig();
        final ResponseCodesFilterData filter = tabConfig.getResponseCodesFilterData();
        checkBox.setSelected(filter.isUseLastResponse());
        // Reads the filter type after setting the selection, so the checkbox can be ticked yet
        // disabled.
        updateDisabled(tabConfig.getResponseCodesFilterData().getResponseCodesFilterType());

    }

    private void addListeners() {
        final ResponseCodesTabConfig tabConfig =  project.getConfig().getFrontEndConfig().getResponseCodesTabConfig();
        // Applies the same rule as updateDisabled, using the new value of the property when it
        // changes.
        tabConfig.getResponseCodesFilterData().getResponseCodesFilterTypeProperty().addChangeListener((obs, oldVal, newVal) -> {
            if (isDisabledFor(newVal)) {
                checkBox.setDisable(true);
            } else {
                checkBox.setDisable(false);
            }

        });
    }

    /**
     * For example, RESPONSECODE_ALL and RESPONSECODE_INCONSISTENT give true and disable the box;
     * any other type gives false.
     */
    private static boolean isDisabledFor(ResponseCodesFilterType filterType) {
        return filterType == ResponseCodesFilterType.RESPONSECODE_INCONSISTENT || filterType == ResponseCodesFilterType.RESPONSECODE_ALL;
    }

}
