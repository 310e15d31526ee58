package uk.co.mivotor.seospider.api.pagespeed.json.report;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.Audits2;
import uk.co.mivotor.seospider.api.pagespeed.json.categories.LighthouseCategories;

/**
 * Модель корневого ответа Lighthouse.
 * Содержит метаданные отчета и контейнеры для результатов аудитов и категорий.
 */
public class LighthouseReport {

    /** URL страницы, указанный в запросе на анализ. */
    @SerializedName("requestedUrl")
    @ApiMetricKey(key = "requestedUrl")
    private String requestedUrl = "";

    /** Фактический URL после прохождения всех редиректов. */
    @SerializedName("finalUrl")
    @ApiMetricKey(key = "finalUrl")
    private String finalUrl = "";

    /** Набор всех технических аудитов (LCP, CLS и др.). */
    @SerializedName("audits")
    @ApiMetricKey(key = "audits")
    private Audits2 audits = new Audits2();

    /** Итоговые баллы по категориям. */
    @SerializedName("categories")
    @ApiMetricKey(key = "categories")
    private LighthouseCategories categories = new LighthouseCategories();

    /**
     * Gson fills the fields by reflection; the initialisers keep requestedUrl and finalUrl as
     * empty strings and audits and categories non-null when the response lacks those keys.
     */
    public LighthouseReport() {
    }

    /**
     * @return URL после прохождения всех редиректов
     */
    public final String getFinalUrl() {
        // Holds the response value as parsed; an explicit JSON null replaces the empty-string
        // default with null.
        return finalUrl;
    }

    /**
     * @return набор всех аудитов Lighthouse
     */
    public final Audits2 getAudits() {
        // Never null unless the response carries an explicit null for "audits"; callers chain into
        // it without checks.
        return audits;
    }

    /**
     * @return итоговые оценки по категориям
     */
    public final LighthouseCategories getCategories() {
        return categories;
    }

}
