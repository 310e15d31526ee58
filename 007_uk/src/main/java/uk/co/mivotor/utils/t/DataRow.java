/*
 * One row of tabular data whose cells are read by column index.
 */
package uk.co.mivotor.utils.t;

public interface DataRow {
   String getValue(int column);
}
