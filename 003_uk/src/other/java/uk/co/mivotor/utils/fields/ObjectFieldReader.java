package uk.co.mivotor.utils.fields;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamField;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class to aid with reading ObjectInputStream.readFields results. This class maintains a Set of
 * the available fields and falls back to default values for fields missing from the stream.
 */
public class ObjectFieldReader {

  private static final Logger logger = LogManager.getLogger(ObjectFieldReader.class);

  private final ObjectInputStream.GetField fields;
  private final Set<String> fieldNames;

  /**
   * Create an ObjectFieldReader.
   *
   * @param ois ObjectInputStream
   *
   * @throws IOException            thrown by ObjectInputStream
   * @throws ClassNotFoundException thrown by ObjectInputStream
   * @see ObjectInputStream#readFields
   */
  public ObjectFieldReader(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    Objects.requireNonNull(ois, "ois can't be null");
    // readFields consumes this object's field data from the stream, so build exactly one reader
    // per readObject call.
    fields = ois.readFields();
    // These are the names from the stream's class description, so renamed or removed fields are
    // detected here.
    fieldNames = Stream.of(fields.getObjectStreamClass().getFields())
      .map(ObjectStreamField::getName)
      .collect(Collectors.toSet());
  }

  /**
   * Read a boolean from ObjectInputStream.GetField.
   *
   * @param fieldName    The field name
   * @param defaultValue The assumed value if field can't be read
   *
   * @return the value from the stream or defaultValue if the stream doesn't contain the field
   */
  public final boolean readBoolean(String fieldName, boolean defaultValue) throws IOException {
    boolean ret = defaultValue;
    // A null or empty field name throws even when a default is given.
    if (fieldNames.contains(checkFieldName(fieldName))) {
      ret = fields.get(fieldName, defaultValue);
    }
    return ret;
  }

  /**
   * Read a boolean using the first of the given field names that is present in the ois.
   *
   * @param possibleFieldNames collection of field names to use in order
   * @param defaultValue       default value to use if none of the names is present in the ois
   *
   * @return the value of the field present in the ois or defaultValue if none of the field names
   * are present
   */
  public final boolean readBooleanFromAny(List<String> possibleFieldNames, boolean defaultValue)
    throws IOException {
    boolean ret = defaultValue;
    Objects.requireNonNull(possibleFieldNames, "possibleFieldNames can't be null");
    // Empty lists, null names and empty names are rejected before any lookup.
    if (possibleFieldNames.isEmpty()) {
      throw new IllegalArgumentException("possibleFieldNames can't be empty");
    }
    if (possibleFieldNames.stream().anyMatch(s -> s == null || s.isEmpty())) {
      throw new IllegalArgumentException("possibleFieldNames must contain valid field names");
    }
    // Checks the names in list order and reads only the first one present, so put the newest name
    // first.
    for (final String fieldName : possibleFieldNames) {
      if (fieldNames.contains(checkFieldName(fieldName))) {
        ret = fields.get(fieldName, defaultValue);
        break;
      }
    }
    return ret;
  }

  /**
   * Read an integer from ObjectInputStream.GetField.
   *
   * @param fieldName    The field name
   * @param defaultValue The assumed value if field can't be read
   *
   * @return the value from the stream or defaultValue if the stream doesn't contain the field
   */
  public final int readInt(String fieldName, int defaultValue) throws IOException {
    int ret = defaultValue;
    if (fieldNames.contains(checkFieldName(fieldName))) {
      ret = fields.get(fieldName, defaultValue);
    }
    return ret;
  }

  /**
   * Read a long from ObjectInputStream.GetField.
   *
   * @param fieldName    The field name
   * @param defaultValue The assumed value if field can't be read
   *
   * @return the value from the stream or defaultValue if the stream doesn't contain the field
   */
  public final long readLong(String fieldName, long defaultValue) throws IOException {
    long ret = defaultValue;
    if (fieldNames.contains(checkFieldName(fieldName))) {
      ret = fields.get(fieldName, defaultValue);
    }
    return ret;
  }

  /**
   * Read a double from ObjectInputStream.GetField.
   *
   * @param fieldName    The field name
   * @param defaultValue The assumed value if field can't be read
   *
   * @return the value from the stream or defaultValue if the stream doesn't contain the field
   */
  public final double readDouble(String fieldName, double defaultValue) throws IOException {
    double ret = defaultValue;
    if (fieldNames.contains(checkFieldName(fieldName))) {
      ret = fields.get(fieldName, defaultValue);
    }
    return ret;
  }

  /**
   * Read an object from ObjectInputStream.GetField.
   *
   * @param fieldName    The field name
   * @param defaultValue The assumed value if field can't be read
   *
   * @return the value from the stream, defaultValue if the stream doesn't contain the field,
   * or null if the field class can't be found
   */
  @SneakyThrows
  public final Object readObject(String fieldName, Object defaultValue) {
    Object ret = defaultValue;
    if (fieldNames.contains(checkFieldName(fieldName))) {
      try {
        ret = fields.get(fieldName, defaultValue);
      } catch (ClassNotFoundException e) {
        logger.warn(() -> "Failed to find class " + e, e);
        ret = null;
      }
    }
    return ret;
  }

  private static String checkFieldName(String fieldName) {
    Objects.requireNonNull(fieldName, "fieldName can't be null");
    if (fieldName.isEmpty()) {
      throw new IllegalArgumentException("fieldName can't be empty");
    }
    return fieldName;
  }
}
