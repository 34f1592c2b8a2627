/*
 * Reports anomalies stored per zone through PrineRelStorage. When the configuration enables
 * anomaly checks, checkAnomaly looks for a non-empty stored anomaly for the zone and calls
 * sendReport. sendReport re-reads the anomaly, adds platform, app and user ids, sends it as a
 * SEND_ANOMALY_REPORT request and clears the stored copy. recordAnomaly is the write side that
 * puts an anomaly into storage.
 */
package app.core;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;
import app.config.AnomalyInfo;
import callback.RequestCallback;
import zone.cache.AdRequest;

import org.json.JSONObject;

public class AnomalyReporter {
    private static AnomalyReporter instance;
    /**
     * True while a report is in flight. It is set before sending and reset by either callback or
     * by a caught exception, so overlapping calls are skipped rather than queued.
     */
    private boolean sending;
    private static final Object lock = new Object();
    public static AnomalyReporter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new AnomalyReporter();
            }
        }
        return instance;
    }

    private void sendReport(String zoneName) {
        PrineRelLog.debug("Sending Anomaly Report");
        try {
            // When a report is already in progress, nothing is sent and the stored anomaly is left
            // for a later check.
            if (!sending) {
                sending = true;

                String[] properties = new String[1];

                String anomalyString = PrineRelStorage.getInstance().getAnomaly(zoneName);
                AnomalyInfo info = new AnomalyInfo(anomalyString);
                info.platform = "and";
                info.appId = PrineRel.getInstance().getAppId();
                info.userId = PrineRelUser.getInstance().getUserId();
                // The request carries one property: the info's toString wrapped in braces.
                properties[0] = "{" + info.toString() + "}";

                RequestCallback callback = new RequestCallback()
                {
                    @Override
                    public void onSuccess(Object responseObject) {
                        handleResponse((JSONObject)responseObject);
                    }

                    @Override
                    public void onError(String responseCode, Exception error) {
                        PrineRelLog.verbose("sendAnomalyReport : " + responseCode + " " + (error != null ? error.getMessage() : "ex null"));
                        sending = false;
                    }

                    public void handleResponse(JSONObject response)
                    {
                        PrineRelLog.debug("PrineRelAnomalyReportResponse:" + response.toString());
                        sending = false;
                    }
                };

                new AdRequest(AdRequest.RequestType.SEND_ANOMALY_REPORT, "", callback).send(properties);

                // Runs once send returns, whichever callback fires; if anything earlier throws,
                // the catch skips this and the anomaly stays stored.
                PrineRelStorage.getInstance().clearAnomaly(zoneName);

            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            sending = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sending = false;
        }
    }

    public void checkAnomaly(String zoneName) {
        if (PrineRel.getInstance().getConfiguration().isAnomalyCheckEnabled()) {
            PrineRelLog.debug("Checking Anomaly For Zone: " + zoneName);

            // An empty string means no anomaly; getAnomaly must not return null here, since equals
            // is called on its result.
            if (!PrineRelStorage.getInstance().getAnomaly(zoneName).equals(""))
            {
                PrineRelLog.error("Anomaly Detected");

                // we found an anomaly, report it
                sendReport(zoneName);
            }
        }
    }

    public void recordAnomaly(AnomalyInfo anomalyInfo) {
        PrineRelLog.debug("Setting Anomaly For Zone: " + anomalyInfo.toString());
        PrineRelStorage.getInstance().putAnomaly(anomalyInfo);
    }
}
