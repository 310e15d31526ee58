/*
 * Immutable outcome of an external command. A success holds the output with an empty error, an
 * error holds a message with empty output, and success is judged only by whether the error text is
 * empty.
 */
package uk.co.mivotor.utils.utils;

public class ProcessResult
{
  /**
   * the process result.
   */
  private final String result;
  /**
   * the process error.
   */
  private final String error;

  /**
   * Private, so instances come only from the success and error factories.
   */
  private ProcessResult(final String result, String error)
  {
    super();
    this.result = result;
    this.error = error;
  }

  public static ProcessResult success(String result)
  {
    return new ProcessResult(result, "");
  }

  public static ProcessResult error(String error)
  {
    return new ProcessResult("", error);
  }

  /**
   * success if errorString is empty.
   */
  public boolean isSuccessful()
  {
    // So error("") reads as successful, and a null error makes this throw NullPointerException.
    return error.isEmpty();
  }

  /**
   * @return the error
   */
  public String getError()
  {
    return error;
  }

  /**
   * @return the result
   */
  public String getResult()
  {
    return result;
  }

  @Override
  public String toString()
  {
    // Only one of the two texts is shown, chosen by isSuccessful.
    return "success:" + (isSuccessful() ? "true" : "false")
        + (isSuccessful() ? ", result:" + result : ", error:" + error);
  }
}
