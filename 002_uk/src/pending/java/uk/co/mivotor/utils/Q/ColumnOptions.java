package uk.co.mivotor.utils.Q;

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
