package uk.co.mivotor.utils.savelocation;

/**
 * The type of save location.
 */
public enum SaveLocationType {

  /**
   * Saving to a single file.
   */
  FILE,

  /**
   * Saving to a folder.
   */
  FOLDER,

}
