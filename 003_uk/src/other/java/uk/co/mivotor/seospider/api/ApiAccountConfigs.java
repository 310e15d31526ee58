/*
 * Turns command-line argument lists into account configurations on a scheduled task, switching on
 * the matching API's task data and replacing its account config.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.googleanalytics.GAAccountConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.Task2;

final class ApiAccountConfigs {

    static void configureGoogleAnalytics(List<String> args, Task2 task) {
        ApiTaskData apiTask = task.getApiTask(API.API_GA);
        apiTask.setUseApi(true);
        // Expects five arguments, as the Google Analytics option declares; the second to fifth are
        // each passed twice in a row to the constructor.
        apiTask.setAccountConfig(new GAAccountConfig(args.get(0), args.get(1), args.get(1), args.get(2), args.get(2), args.get(3), args.get(3), args.get(4), args.get(4), ""));
    }

    static void configureGoogleAnalytics4(List<String> args, Task2 task) {
        ApiTaskData apiTask = task.getApiTask(API.API_GA4);
        apiTask.setUseApi(true);
        // Expects four arguments, as the GA4 option declares.
        apiTask.setAccountConfig(new GA4AccountConfig(args.get(0), args.get(1), args.get(1), args.get(2), args.get(2), args.get(3), args.get(3), ""));
    }

    static void configureGoogleSearchConsole(List<String> args, Task2 task) {
        ApiTaskData apiTask = task.getApiTask(API.API_GSC);
        apiTask.setUseApi(true);
        // Expects two arguments, the account and the site.
        apiTask.setAccountConfig(new GSCAccountConfig(args.get(0), args.get(1)));
    }
}
