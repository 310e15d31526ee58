/*
 * Gives read access to one row's cell text by column index.
 */
package uk.co.mivotor.utils.csv;

public interface Row2 {
  
  String getValue( int colIndex );
  
}
