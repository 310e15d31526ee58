package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.ui.DetailsPanel;
import seo.spider.ui.DetailsTab2;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.utils.dialog.progress.ProgressDialog;

/**
 * One-shot listener: detaches itself on the first change, then closes the dialog and exports the tab on the FX thread.
 */
record DevNameListener(DetailsPanel owner, DetailsTab2 device, ProgressDialog refresher, SerpExportState opener, String url) implements ChangeListener<Boolean> {
    /**
     * Removing itself first means later changes to the value cannot trigger the export again.
     */
    @Override
    public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
        value.removeListener(this);
        Platform.runLater(() -> {
            // The tab is looked up by dev name only when the change fires, not when the listener
            // is created.
            final TabSpec tab = owner.getExportTab(device.getDevName());
            refresher.close();
            // The same URL is passed in all three string positions.
            opener.exportNamedView(tab.getResults(), url, url, url,
                tab.getModel());
        });
    }
}
