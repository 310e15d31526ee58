package seo.spider.e;

import javafx.beans.InvalidationListener;

import uk.co.mivotor.seospider.ui.tree.CheckableTreeItem;

/**
 * Factory methods for check box tree items.
 *
 */
public final class CheckBoxTreeFactory {

    /**
     * Creates a checkbox that can be added to a tree or other item.
     *
     * @param name            the name of the element.
     * @param value           the value of the element.
     * @param defaultSelected Whether this option is selected by default or not.
     * @param isStandAlone    Whether the selection of this check box can be changed.
     * @return the checkbox.
     */
    public static CheckableTreeItem<CheckBoxOption> createCheckBox(String name, Object value, boolean defaultSelected, final boolean isStandAlone) {
        // The option keeps defaultSelected so the tree can report or restore the initial choice
        // later.
        CheckableTreeItem<CheckBoxOption> checkBox = new CheckableTreeItem<CheckBoxOption>(new CheckBoxOption(name, value, defaultSelected));
        // Only a non stand alone box is marked as checked. A stand alone box starts unchecked and
        // has no lock.
        checkBox.setChecked(!isStandAlone);
        // keep the selection at its default
        if (!isStandAlone) {
            // Pins the selection. Any change to the selection calls this listener, which sets it
            // back to defaultSelected, so the user cannot toggle it. When the value is already at
            // the default, setting it again changes nothing, so the listener does not loop.
            checkBox.selectedProperty().addListener(
                (InvalidationListener) observable -> checkBox.setSelected(defaultSelected));
        }
        return checkBox;
    }

    /**
     * Creates a checkbox and adds to the branch.
     *
     * @param branchItem      the tree item to add to the checkbox too.
     * @param name            the name of the element.
     * @param value           the value of the element.
     * @param defaultSelected Whether this option is selected by default or not.
     * @param isStandAlone    Whether the selection of this check box can be changed.
     * @return the checkbox.
     */
    public static CheckableTreeItem<CheckBoxOption> addCheckBox(CheckableTreeItem<CheckBoxOption> branchItem, String name, Object value, boolean defaultSelected,
                                                                boolean isStandAlone) {
        CheckableTreeItem<CheckBoxOption> checkBox = createCheckBox(name, value, defaultSelected, isStandAlone);
        // The box is attached as the last child of the branch, so calling this in sequence keeps
        // the insertion order.
        branchItem.getChildren().add(checkBox);
        return checkBox;
    }
}
