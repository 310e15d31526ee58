package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.al.LogState;

@DontObfuscate(reason = "JSON")
public class DomSize$Item {

    String statistic = "";
    // value may be a plain number or already an object according to the response
    DomSizeValue value;
    LogState node = new LogState();

    public String getStatistic() {
        return statistic;
    }

    /**
     * Returns null when no value was parsed; otherwise the double is truncated, so 12.9 becomes
     * 12.
     */
    public Integer getValue() {
        Integer valueInt = null;
        if (value != null) {
            valueInt = value.getValue().intValue();
        }
        return valueInt;
    }

    public LogState getNode() {
        return node;
    }

}
