/*
 * Single no-argument callback that is run only for its side effects.
 */
package uk.co.mivotor.ui.a;

interface Action
{
  void run();
}
