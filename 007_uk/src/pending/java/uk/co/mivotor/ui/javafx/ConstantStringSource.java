package uk.co.mivotor.ui.javafx;

/**
 * String source that always returns a fixed constant.
 *
 */
public final class ConstantStringSource implements uk.co.mivotor.utils.W.g.id2067973746 {

  @Override
  public String id1162298492() {
    // Returns the same shared constant on every call, so callers never see a per-instance value.
    return uk.co.mivotor.a.id795471378.id222405990;
  }

}
