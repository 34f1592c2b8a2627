/*
 * Sends two kinds of diagnostic report to the server through AdRequest. One is a test-user log
 * carrying app and device details; the other is an ad show-duration record. Each builds a JSON
 * string with String.format in Locale.ENGLISH, wraps it as the only element of a String array, and
 * passes it to AdRequest.send with a callback. Show-duration reports are capped by a count kept in
 * PrineRelStorage, which grows only when a send succeeds.
 */
package zone.cache;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.SdkUtils;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;

import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

import callback.RequestCallback;

public class ServerLogger {
    private static ServerLogger instance = null;
    private static final Object lock = new Object();

    /**
     * Uses double-checked locking on lock, the same way ResponseCache.getInstance does, so only
     * one instance is created.
     */
    public static ServerLogger getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServerLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the JSON payload on the calling thread. PrineRel and PrineRelUser must already be set
     * up, because any exception thrown while building it is not caught here.
     */
    public void sendTestUserData(final String logType, final String zoneId, final String log) {
        final String[] input = new String[1];
        // Locale.ENGLISH keeps the digits from %d in ASCII on any device locale. OsV and BuildTime
        // go in as unquoted numbers. Only log is URL-encoded, so quotes and newlines inside it are
        // sent percent-encoded, for example " becomes %22.
        String payload = String.format(Locale.ENGLISH
                , "{\"User\":\"%s\",\"AppId\":\"%s\",\"AppV\":\"%s\",\"ZoneId\":\"%s\",\"Brand\":\"%s\",\"Model\":\"%s\",\"OsV\":%d,\"Country\":\"%s\",\"BuildTime\":%d,\"Cpu\":\"%s\",\"Connection\":\"%s\",\"Language\":\"%s\",\"DeviceScore\":%d,\"LogType\":\"%s\",\"Log\":\"%s\"}"
                , PrineRelUser.getInstance().getUserId()
                , PrineRel.getInstance().getAppId()
                , SdkUtils.getVersionName(PrineRel.getInstance().getContext(), true)
                , zoneId
                , Build.BRAND
                , Build.MODEL
                , Build.VERSION.SDK_INT
                , PrineRel.getInstance().getCountry()
                , Build.TIME
                , Build.CPU_ABI
                , SdkUtils.getConnectionType(PrineRel.getInstance().getContext())
                , Locale.getDefault().getDisplayLanguage()
                , SdkUtils.getDeviceScore(PrineRel.getInstance().getContext())
                , logType
                , URLEncoder.encode(log));
        // The payload becomes the single element that AdRequest.send receives.
        input[0] = payload;

        // The request is sent once with no retry. The response body is ignored and failures are
        // only logged through PrineRelLog.verbose.
        new AdRequest(AdRequest.RequestType.TEST_USER_DATA, "", new RequestCallback() {
            @Override
            public void onSuccess(Object out) {
                // response body is not used
            }

            @Override
            public void onError(String message, Exception e) {
                // Failures are not retried; the message is only logged at verbose level.
                PrineRelLog.verbose("TEST_USER_DATA log : " + message);
                if (e != null) e.printStackTrace();
            }
        }).send(input);
    }

    /**
     * Reports how long an ad from a network was shown in a zone. The duration is sent together
     * with the configured divider.
     */
    public void sendShowDurationData(final String zoneId, final String network, final int duration) {
        try {
            // Sends only while the reports sent so far are below the configured limit. Any
            // exception here, including a PrineRelStorage not set up yet, is caught below and
            // only printed.
            if (PrineRelStorage.getInstance().getShowDurationReports() < PrineRel.getInstance().getConfiguration().getShowDurationLimit()) {
                // The divider comes from the server configuration, and a value of 0 or less
                // suppresses the report entirely.
                final int showDurationDivider = PrineRel.getInstance().getConfiguration().getShowDurationDivider();
                if (showDurationDivider > 0) {
                    // The country is taken from PrineRelStorage and falls back to an empty string,
                    // while duration and divider are written as plain integers.
                    String payload = String.format(Locale.ENGLISH
                            , "{\"zone\":\"%s\",\"country\":\"%s\",\"network\":\"%s\",\"duration\":%d,\"divider\":%d}"
                            , zoneId
                            , PrineRelStorage.getInstance() != null ? PrineRelStorage.getInstance().getCountry() : ""
                            , network
                            , duration
                            , showDurationDivider);
                    String[] input = new String[1];
                    input[0] = payload;

                    // Only a successful send increments the stored count. With a limit of 5,
                    // reporting stops after five successes, while failed sends leave the count
                    // unchanged, so later calls try again.
                    new AdRequest(AdRequest.RequestType.SHOW_DURATION_DATA, "", new RequestCallback() {
                        @Override
                        public void onSuccess(Object out) {
                            // response body is not used
                            PrineRelStorage.getInstance().addShowDurationReport();
                        }

                        @Override
                        public void onError(String message, Exception e) {
                            // On error, the stored report count is left unchanged.
                            PrineRelLog.verbose("SHOW_DURATION_DATA log : " + message);
                            if (e != null) e.printStackTrace();
                        }
                    }).send(input);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
