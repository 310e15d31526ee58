package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Interface for SQL column options.
 * 
 *
 */
public interface ColumnOptions {

  /**
   * Used after alterColumn to emit SET DATA TYPE.
   */
  SqlBuilder setDataType(String dataType);

  SqlBuilder defaultValue(String defaultValue);

}
