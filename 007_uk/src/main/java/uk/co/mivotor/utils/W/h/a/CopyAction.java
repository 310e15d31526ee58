/*
 * Callback that performs a copy; CopyMenuItem calls it and TreeTableViewCopyHandler implements it.
 */
package uk.co.mivotor.utils.W.h.a;

public interface CopyAction {

    void copy();
}
