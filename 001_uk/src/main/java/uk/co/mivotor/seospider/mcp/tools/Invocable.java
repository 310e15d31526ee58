/*
 * Interface with one boolean query, isCallable, for each implementer to answer.
 */
package uk.co.mivotor.seospider.mcp.tools;

public interface Invocable {

    boolean isCallable();
}
