/*
 * Returns the value inside the result body by delegating to MozBody.
 */
package uk.co.mivotor.seospider.api.e.b.c;

public class MozResultValue<M> extends MozResult<M, MozBody<M>> {

    @Override
    public final M getValue() {
        return this.result.getValue();
    }
}
