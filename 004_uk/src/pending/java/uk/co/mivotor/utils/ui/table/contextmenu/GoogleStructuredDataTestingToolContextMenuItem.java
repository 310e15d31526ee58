package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class GoogleStructuredDataTestingToolContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public GoogleStructuredDataTestingToolContextMenuItem(String url) {
        super(UtilsKeys.urlContextMenuGoogleStructuredDataTestingTool(), "https://search.google.com/structured-data/testing-tool/u/0/#url=", url);
    }
}
