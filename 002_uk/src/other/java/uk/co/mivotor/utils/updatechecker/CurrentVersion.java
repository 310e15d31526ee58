package uk.co.mivotor.utils.updatechecker;

/** Returns the current version of the app. */
public final class CurrentVersion {

  /** @return the current version of the app. */
  public static SoftwareVersion current() {
    return new SoftwareVersion(uk.co.mivotor.utils.S.id1986286646.id1986286646().id499292051());
  }
}
