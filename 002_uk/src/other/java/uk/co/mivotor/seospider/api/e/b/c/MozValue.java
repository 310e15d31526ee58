/*
 * Exposes one extracted value of type M; MozResultValue implements it through MozResult.
 */
package uk.co.mivotor.seospider.api.e.b.c;

public interface MozValue<M> {
    M getValue();
}
