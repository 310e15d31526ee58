package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class GoogleRichResultsTestContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public GoogleRichResultsTestContextMenuItem(String url) {
        super(UtilsKeys.urlContextMenuGoogleRichResultsTest(), "https://search.google.com/test/rich-results?url=", url);
    }
}
