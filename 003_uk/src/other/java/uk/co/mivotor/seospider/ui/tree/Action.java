/*
 * Declares a single operation that takes no arguments and returns nothing, run by calling perform.
 */
package uk.co.mivotor.seospider.ui.tree;

interface Action {

   void perform();
}
