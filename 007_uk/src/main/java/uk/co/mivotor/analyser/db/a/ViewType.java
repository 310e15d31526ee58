/*
 * Two constants that tell master views apart from detail views.
 */
package uk.co.mivotor.analyser.db.a;

public enum ViewType
{
    VIEW_TYPE_MASTER,
    VIEW_TYPE_DETAIL
}
