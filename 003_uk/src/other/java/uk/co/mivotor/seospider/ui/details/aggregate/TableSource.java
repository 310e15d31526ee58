/*
 * Names a dropdown source and exposes its column settings and table view.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import javafx.scene.control.TableView;

import seo.spider.ui.ColumnSettingsAccess;

public interface TableSource {

    String getName();

    ColumnSettingsAccess getView();

    TableView<?> getTable();
}
