package seo.spider.seoelements;

/**
 * Enumeration of actions.
 *
 */
enum ChangeAction {
    /** Action for adding to the set.  */
    ADD,

    /** Action for removing from the set. */
    REMOVE
}
