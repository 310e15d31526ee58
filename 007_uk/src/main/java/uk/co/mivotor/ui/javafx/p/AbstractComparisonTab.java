package uk.co.mivotor.ui.javafx.p;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;

import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ProjectBoundItem;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * The base of the comparison view dropdown shown in a tab toolbar.
 */
public abstract class AbstractComparisonTab extends ProjectBoundItem
{
    /**
     * This is the type shown when no project data is loaded and the one written back when the data
     * count drops to zero.
     */
    private final static UrlDataComparisonType DEFAULT_COMPARISON = UrlDataComparisonType.URL_DATA_COMPARISON_LOG_FILE;

    private final uk.co.mivotor.utils.F.a.UserInteraction viewDropdownName;
    private HBox  container;
    private MenuButton menuButton;
    private StringProperty selectedText = new SimpleStringProperty();

    /**
     * Constructor.
     */
    protected AbstractComparisonTab(String tabName,
                                    MainWindow window,
                                    ProjectContext serviceLocator)
    {
        super(window, serviceLocator);

        // The dropdown name is derived from the tab name, for example "UrlsTab View Dropdown".
        viewDropdownName = new uk.co.mivotor.utils.F.a.UserInteraction(tabName + " View Dropdown");
        // The UI has to be built before the loop below, because it fills menuButton, which buildUi
        // creates.
        buildUi();

        // A single toggle group across all items means at most one comparison type is checked at a
        // time.
        final ToggleGroup group = new ToggleGroup();
        menuButton.setId(dropdownId(tabName));
        // There is one item per enum constant, and each item carries its type as user data for
        // selectCurrentItem and onItemSelected.
        for (UrlDataComparisonType type : UrlDataComparisonType.values())
        {
            final RadioMenuItem item = new RadioMenuItem(type.getLabel());
            item.setId(dropdownItemId(tabName, type));
            item.setUserData(type);
            item.setOnAction((event) -> onItemSelected(item));
            item.setToggleGroup(group);
            menuButton.getItems().add(item);
        }

        // This replaces the placeholder label set in buildUi and stays hidden until data exists.
        menuButton.setText(DEFAULT_COMPARISON.getLabel());
        setDropdownVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onProjectAttached()
    {
        bindVisibility();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onProjectDetached()
    {
        // The reference is cleared before the reset, so nothing below may touch it; the reset only
        // touches UI controls.
        project = null;
        menuButton.setText(DEFAULT_COMPARISON.getLabel());
        setDropdownVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onConfigChanged()
    {
        bindVisibility();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Node getNode()
    {
        return container;
    }

    /** @return the current selected text property */
    public final StringProperty selectedTextProperty()
    {
        return selectedText;
    }

    /**
     * Combines the tab name with a fixed suffix into the dropdown id.
     *
     * @param tabName the name
     * @return the combined id
     */
    private static String dropdownId(String tabName)
    {
        return uk.co.mivotor.utils.W.ComponentIds.toIdentifier(tabName + "urldatacomparisondropdown");
    }

    /**
     * Combines the tab name with a fixed suffix and the comparison type into the
     * id of a dropdown item.
     *
     * @param tabName the name
     * @return the combined id
     */
    private static String dropdownItemId(String tabName, UrlDataComparisonType type)
    {
        return uk.co.mivotor.utils.W.ComponentIds.toIdentifier(tabName + "_urldatacomparisondropdown_" + type);
    }

    /**
     * Build the ui.
     */
    private void buildUi()
    {
        container = new HBox(5);
        container.setAlignment(Pos.CENTER);

        menuButton = new MenuButton(uk.co.mivotor.ui.a.Translations.translate("urls.filter.all"));
        final Label viewLabel = new Label(uk.co.mivotor.ui.a.Translations.translate("label.tabtoolbar.view"));
        viewLabel.setFont(Font.font(13.0));
        container.getChildren().addAll(
                uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
                viewLabel,
                menuButton
        );
    }

    /**
     * Bind the visibility.
     */
    private void bindVisibility()
    {
        // The checked item is brought into line with the stored type before visibility is decided.
        selectCurrentItem();
        // The dropdown is shown only while the count is non-zero.
        final boolean hasData = project.getConfig().getBackEndConfig().getUrlDataConfig().getNumRows() != 0;
        setDropdownVisible(hasData);
        // Each call registers another listener on the count property; it is called both from
        // onProjectAttached and from onConfigChanged.
        project.getConfig().getBackEndConfig().getUrlDataConfig().getNumRowsProperty().addChangeListener(
                (ChangeListener<Number>) (observable, oldValue, newValue) -> {
                final boolean hasDataInternal = newValue.intValue() != 0;
                setDropdownVisible(hasDataInternal);
                updateEmptyState(hasDataInternal);
            }
        );
    }

    /**
     * Control dropdown visibility.
     */
    private void setDropdownVisible(boolean isVisible)
    {
        // Managed is toggled together with visible, so a hidden dropdown also gives up its space
        // in the toolbar.
        container.setVisible(isVisible);
        container.setManaged(isVisible);
    }

    /**
     * Resets the drop down if no data is available.
     */
    private void updateEmptyState(boolean hasData)
    {
        if (!hasData)
        {
            // When the data empties out, the stored type falls back to the default and a refresh
            // follows.
            setComparisonType(DEFAULT_COMPARISON);
            project.saveConfig();
        }
        else
        {
            selectCurrentItem();
        }
    }

    /**
     * Select the current item.
     */
    private void selectCurrentItem()
    {
        // If no item matches the stored type, the selection and text are left unchanged.
        for (MenuItem item : menuButton.getItems())
        {
            final UrlDataComparisonType userData = (UrlDataComparisonType) item.getUserData();
            // The call is made on getComparisonType(), so a null stored type would throw here.
            if (getComparisonType().equals(userData))
            {
                final RadioMenuItem radioItem = ((RadioMenuItem) item);
                radioItem.setSelected(true);
                menuButton.setText(radioItem.getText());
                return;
            }
        }
    }

    /**
     * Fired when an element from the drop down menu is pressed.
     */
    private void onItemSelected(MenuItem item)
    {
        // The same text is pushed to the name, the property and the button before the type is
        // stored and a refresh runs.
        viewDropdownName.logAction(item.getText());
        selectedText.set(item.getText());
        menuButton.setText(item.getText());
        setComparisonType((UrlDataComparisonType) item.getUserData());
        project.saveConfig();
    }

    /**
     * Reads the stored comparison type.
     *
     * @return the type
     */
    protected abstract UrlDataComparisonType getComparisonType();

    /**
     * Stores the comparison type.
     */
    protected abstract void setComparisonType(UrlDataComparisonType comparisonType);
}
