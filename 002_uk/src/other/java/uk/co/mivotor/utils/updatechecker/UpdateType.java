package uk.co.mivotor.utils.updatechecker;

/** What type of download? */
public enum UpdateType {
  /** Full release, can be a maintenance release within the minor. */
  UPDATE_TYPE_RELEASE,
  /** Beta release, will only ever have an increased beta number. */
  UPDATE_TYPE_BETA,
  /** Alpha release, i.e. bleeding edge */
  UPDATE_TYPE_ALPHA
}
