package seo.spider.ui;

// Tabular access to rows, columns and cell values
public interface ColumnSettingsAccess {

    int getRowCount();

    int getColumnCount();

    String getColumnName(final int o);

    Object getValueAt(final int row, final int col);

}
