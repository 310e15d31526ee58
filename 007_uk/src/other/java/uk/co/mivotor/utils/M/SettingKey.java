/*
 * Keys for the extra settings that SaveLocationBuilder stores in its values map.
 */
package uk.co.mivotor.utils.M;

public enum SettingKey {
  GOOGLE_DRIVE_ACCOUNT_NAME,
  GOOGLE_DRIVE_DATA_DIR
}
