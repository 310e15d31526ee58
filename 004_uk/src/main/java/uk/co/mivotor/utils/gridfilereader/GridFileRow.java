package uk.co.mivotor.utils.gridfilereader;

/**
 * getCell returns null when the cell is beyond the row, and "" for an empty cell.
 */
public interface GridFileRow {

  String getCell(int idx);

}
