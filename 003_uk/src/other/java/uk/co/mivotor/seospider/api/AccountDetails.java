/*
 * Reads the account configuration attached to a task's GA, GA4 or GSC API entry and flattens its
 * identifying names into a list of strings. Each static method casts the stored config to the type
 * used by that API.
 */
package uk.co.mivotor.seospider.api;

import java.util.Arrays;
import java.util.List;

import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.googleanalytics.GAAccountConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.scheduler.Task2;

final class AccountDetails {

    static List<String> getGaFields(Task2 task) {
        // The cast throws ClassCastException if the task's GA entry holds a config of another
        // type.
        GAAccountConfig gaAccountConfig = (GAAccountConfig) task.getApiTask(API.API_GA).getAccountConfig();
        // List.of rejects null elements, so a null from any of these getters throws
        // NullPointerException here.
        return List.of(
                gaAccountConfig.getUserName(),
                gaAccountConfig.getAccountName(),
                gaAccountConfig.getPropertyName(),
                gaAccountConfig.getViewName(),
                gaAccountConfig.getProfileName()
        );
    }

    static List<String> getGa4Fields(Task2 task) {
        GA4AccountConfig ga4AccountConfig = (GA4AccountConfig) task.getApiTask(API.API_GA4).getAccountConfig();
        // Arrays.asList is used here instead of List.of because an absent data stream name becomes
        // null, and asList accepts null elements.
        return Arrays.asList(
                ga4AccountConfig.getUserName(),
                ga4AccountConfig.getAccountName(),
                ga4AccountConfig.getPropertyName(),
                ga4AccountConfig.getDataStreamName().orElse(null)
        );
    }

    static List<String> getGscFields(Task2 task) {
        GSCAccountConfig gscAccountConfig = (GSCAccountConfig) task.getApiTask(API.API_GSC).getAccountConfig();

        // Both values must be non-null, because List.of throws on a null element.
        return List.of(
                gscAccountConfig.getAccountUserName(),
                gscAccountConfig.getSiteUrl()
        );
    }
}
