/*
 * Exposes row and column counts, column names and cell values by index.
 */
package seo.spider.ui;

public interface TableDataSource
{
    int getRowCount();

    int getColumnCount();

    String getColumnName( int column );

    Object getValueAt( int row, int column );
}
