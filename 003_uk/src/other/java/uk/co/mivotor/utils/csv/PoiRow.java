/*
 * Adapts a POI spreadsheet row to Row2 by turning each cell into text. A null row, or a column
 * beyond the row's end, gives null. Empty cells and cells that fail to convert give an empty
 * string. Formula cells are read from their cached result and are not recalculated.
 */
package uk.co.mivotor.utils.csv;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

public final class PoiRow implements Row2
{
   private Row row;
   
   public PoiRow( Row aRow ) {
      row = aRow;
   }

   /* (non-Javadoc)
    * @see uk.co.mivotor.utils.csv.Row2#getValue(int)
    */
   @Override
   public final String getValue( int aColIndex )
   {
      String value = null;
      
      // POI's getLastCellNum is one past the last cell index, so that index still passes this test
      // and yields an empty string.
      if( row != null && aColIndex <= row.getLastCellNum() ) {
         value = "";
         Cell cell = row.getCell( aColIndex );
         if( cell != null ) {
            try {
               // Any exception raised while converting is swallowed, so the value stays the empty
               // string.
               value = getCorrespondingCellValue( cell );
            }
            catch( Exception ex ) {}
         }
      }

      return value;
   }


   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public final boolean equals(Object obj) {
     if (this == obj) {
       return true;
     } else if ((obj == null) || (getClass() != obj.getClass())) {
       return false;
     }
     PoiRow other = (PoiRow) obj;
     return new EqualsBuilder()
       .append(row, other.row)
       .isEquals();
   }


   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   @Override
   public final int hashCode() {
     return new HashCodeBuilder(17, 37)
       .append(row)
       .toHashCode();
   }


   /*
    * Numeric and formula cells holding whole numbers are written without a fraction,
    * everything else uses the cell's own text.
    */
   private static String getCorrespondingCellValue(Cell cell)
   {
      String result;
      switch (cell.getCellType())
      {
         case FORMULA:
            // Cached string and boolean results return here. Numeric and any other cached result
            // type fall through into the NUMERIC case, and an exception raised there is caught in
            // getValue.
            if( cell.getCachedFormulaResultType() == CellType.STRING ) {
              result = cell.getStringCellValue();
              break;
            }
            if( cell.getCachedFormulaResultType() == CellType.BOOLEAN ) {
              result = Boolean.toString( cell.getBooleanCellValue() );
              break;
            }
         case NUMERIC:
            double d = cell.getNumericCellValue();
            // Whole numbers drop the ".0", so 3.0 becomes "3". Values outside the long range are
            // clamped by the cast.
            if( d % 1 == 0 ) {
              result = Long.toString( ( long )d );
            }
            else {
              result = cell.toString();
            }
            break;
             
          // Covers string, boolean, blank and error cells.
          default:
             result = cell.toString();
      }
      return result;
   }
  
}
