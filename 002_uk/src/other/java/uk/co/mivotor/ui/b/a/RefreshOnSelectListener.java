/*
 * A one-shot listener on a Boolean property that, on its first change, refreshes a table from the
 * details panel on the JavaFX thread. The tab spec comes from dataProvider for the selection
 * model's dev name. ui.id1986286646() is called before the table receives the spec's two values
 * and tabName in three slots.
 */
package uk.co.mivotor.ui.b.a;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.ui.DetailsTab2;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.TabSpec;

final class RefreshOnSelectListener implements ChangeListener<Boolean> {
    private DetailsPanel dataProvider;
    private DetailsTab2 selectionModel;
    private uk.co.mivotor.utils.dialog.progress.ProgressDialog ui;
    private SerpExportState table;
    private String tabName;

    RefreshOnSelectListener(DetailsPanel dataProvider, DetailsTab2 selectionModel,
                            uk.co.mivotor.utils.dialog.progress.ProgressDialog ui,
                            SerpExportState table, String tabName) {
        this.dataProvider = dataProvider;
        this.selectionModel = selectionModel;
        this.ui = ui;
        this.table = table;
        this.tabName = tabName;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // Removes itself before doing any work, so only the first change, whether to true or to
        // false, ever triggers a refresh.
        observable.removeListener(this);
        var dataProvider = this.dataProvider;
        var selectionModel = this.selectionModel;
        var ui = this.ui;
        var table = this.table;
        var tabName = this.tabName;
        Platform.runLater(() -> {
                    TabSpec tabData = dataProvider.onSegmentChanged(selectionModel.getDevName());
                    ui.id1986286646();
                    table.id1986286646(tabData.id142006137(), tabName, tabName, tabName,
                            tabData.id1986286646());
                }
        );
    }
}
