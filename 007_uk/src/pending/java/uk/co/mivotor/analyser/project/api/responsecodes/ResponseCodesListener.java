package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.id1281826157;

/**
 * Callback for a response codes lookup: one call per URL or event, then onFinished.
 */
public interface ResponseCodesListener {
   void onUrl(String url);

   void onEvent(id1281826157 event);

   void onFinished();
}
