/*
 * Supplies single-pattern extension filters for CSV, xlsx, xls and gsheet files, each taking a
 * localized description from Messages and passing it with its glob to FileFilters.create, so a
 * label reads like the description followed by "(*.csv)".
 */
package uk.co.mivotor.utils.p;

import javafx.stage.FileChooser.ExtensionFilter;

public final class FileTypes {

  public static ExtensionFilter csv() {
    return FileFilters.create(uk.co.mivotor.utils.x.Messages.getString("file.extension.csv"), "*.csv");
  }

  public static ExtensionFilter excelWorkbook() {
    return FileFilters.create(uk.co.mivotor.utils.x.Messages.getString("file.extension.excelworkbook"), "*.xlsx");
  }

  public static ExtensionFilter oldExcelWorkbook() {
    return FileFilters.create(uk.co.mivotor.utils.x.Messages.getString("file.extension.oldexcelworkbook"), "*.xls");
  }

  public static ExtensionFilter googleSheets() {
    return FileFilters.create(uk.co.mivotor.utils.x.Messages.getString("file.extension.googlesheets"), "*.gsheet");
  }
}
