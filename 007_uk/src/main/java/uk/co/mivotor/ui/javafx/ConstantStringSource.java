package uk.co.mivotor.ui.javafx;

/**
 * String source that always returns a fixed constant.
 *
 */
public final class ConstantStringSource implements uk.co.mivotor.utils.W.g.Titled {

  @Override
  public String getTitle() {
    // Returns the same shared constant on every call, so callers never see a per-instance value.
    return uk.co.mivotor.a.HelpUrls.TRUSTED_CERTIFICATES_URL;
  }

}
