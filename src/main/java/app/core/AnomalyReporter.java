package app.core;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.e_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.base.r_2;
import app.config.AnomalyInfo;
import listener.RequestCallback;
import zone.cache.AdRequest;

import org.json.JSONObject;

public class AnomalyReporter {
    private static AnomalyReporter instance;
    /**
     * Allows one report in flight; cleared by either callback or by a thrown exception.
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
        p_2.A("Sending Anomaly Report");
        try {
            // A report requested while another is in flight is dropped, not queued.
            if (!sending) {
                sending = true;

                String[] properties = new String[1];

                String anomalyString = r_2.K().l(zoneName);
                AnomalyInfo info = new AnomalyInfo(anomalyString);
                info.platform = "and";
                info.appId = a_2.u().l();
                info.userId = e_2.q().v();
                // The info text is wrapped in braces and sent as the single request property.
                properties[0] = "{" + info.toString() + "}";

                RequestCallback callback = new RequestCallback()
                {
                    @Override
                    public void onSuccess(Object responseObject) {
                        handleResponse((JSONObject)responseObject);
                    }

                    @Override
                    public void onError(String responseCode, Exception error) {
                        p_2.h("sendAnomalyReport : " + responseCode + " " + (error != null ? error.getMessage() : "ex null"));
                        sending = false;
                    }

                    public void handleResponse(JSONObject response)
                    {
                        p_2.A("PrineRelAnomalyReportResponse:" + response.toString());
                        sending = false;
                    }
                };

                new AdRequest(AdRequest.RequestType.SEND_ANOMALY_REPORT, "", callback).send(properties);

                // Runs right after the request is issued, not after the response arrives.
                r_2.K().f(zoneName);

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
        if (a_2.u().m().y0()) {
            p_2.A("Checking Anomaly For Zone: " + zoneName);

            // A report is sent only when the stored string for this zone is non-empty.
            if (!r_2.K().l(zoneName).equals(""))
            {
                p_2.C("Anomaly Detected");

                // we found an anomaly, report it
                sendReport(zoneName);
            }
        }
    }

    /**
     * Only stores the info; sending happens later through checkAnomaly.
     */
    public void recordAnomaly(AnomalyInfo anomalyInfo) {
        p_2.A("Setting Anomaly For Zone: " + anomalyInfo.toString());
        r_2.K().E0(anomalyInfo);
    }
}
