package uk.co.mivotor.utils.savelocation;

public enum SaveLocationType {

  /* The target save location is pointing at a file. */
  FILE,
  /* The target save location is the directory within which the relevant file should be saved. */
  FOLDER

}
