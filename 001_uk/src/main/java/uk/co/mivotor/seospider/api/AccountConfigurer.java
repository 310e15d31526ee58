/*
 * Turns on one Google API for a scheduler task and attaches an account config built from
 * positional string parts. Each method fetches the task's entry for that API, marks it in use,
 * then reads list entries by index, so a list that is too short throws IndexOutOfBoundsException.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.googleanalytics.GAAccountConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.Task2;

final class AccountConfigurer {
    static void configureGoogleAnalytics(List<String> parts, Task2 task) {
        ApiTaskData api = task.getApiTask(API.API_GA);
        api.setUseApi(true);

        // Needs five parts: index 0 is passed once, indices 1 to 4 are each passed twice in a row,
        // and the last argument is an empty string.
        api.setAccountConfig(new GAAccountConfig(parts.get(0), parts.get(1), parts.get(1), parts.get(2), parts.get(2), parts.get(3), parts.get(3), parts.get(4), parts.get(4), ""));
    }

    static void configureGa4(List<String> parts, Task2 task) {
        ApiTaskData api = task.getApiTask(API.API_GA4);
        api.setUseApi(true);

        api.setAccountConfig(new GA4AccountConfig(parts.get(0), parts.get(1), parts.get(1), parts.get(2), parts.get(2), parts.get(3), parts.get(3), ""));
    }

    static void configureSearchConsole(List<String> parts, Task2 task) {
        ApiTaskData api = task.getApiTask(API.API_GSC);
        api.setUseApi(true);

        api.setAccountConfig(new GSCAccountConfig(parts.get(0), parts.get(1)));
    }
}
