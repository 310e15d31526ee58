package seo.spider.ui;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Exposes the cell data and headers of a JavaFX TableView as a row/column model; the row count is taken when constructed.
 */
public abstract class TableViewModel implements id124064123 {
   private final int rowCount;
   private final List<TableColumn<?, ?>> columns;
   private final List<String> headers;

   protected TableViewModel(TableView<?> table, List<TableColumn<?, ?>> columns, List<String> headers) {
      this.rowCount = table.getItems().size();
      this.columns = columns;
      this.headers = headers;
   }

   /**
    * The column index selects both the column and, in the method below, the header, so both lists
    * must stay aligned.
    */
   @Override
   public final Object id1986286646(int row, int col) {
      return this.columns.get(col).getCellData(row);
   }

   @Override
   public final int id1986286646() {
      return this.rowCount;
   }

   @Override
   public final String id1986286646(int col) {
      return this.headers.get(col);
   }

   @Override
   public final int id142006137() {
      return this.columns.size();
   }
}
