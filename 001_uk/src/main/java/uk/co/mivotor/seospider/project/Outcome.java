/*
 * Pairs a control result with a message; ok and refused build the two outcomes, and isOk tests for
 * OK status.
 */
package uk.co.mivotor.seospider.project;

/** Outcome of a control attempt. */
public record Outcome(ControlResult status, String message)
{
    public static Outcome ok(String message)
    {
        return new Outcome(ControlResult.OK, message);
    }

    public static Outcome refused(String message)
    {
        return new Outcome(ControlResult.REFUSED, message);
    }

    public boolean isOk()
    {
        return status == ControlResult.OK;
    }
}
