/*
 * Callback contract for reported URLs, progress events and completion.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

public interface ResponseCodesListener {
   void onUrl(String url);

   void onEvent(Progress event);

   void onFinished();
}
