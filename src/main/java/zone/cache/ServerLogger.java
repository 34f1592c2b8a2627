package zone.cache;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.e_2;
import prinerel.sdk.base.i_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.base.r_2;
import prinerel.sdk.base.u_2;

import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

import callback.RequestCallback;

import org.json.JSONObject;

public class ServerLogger {
    private static ServerLogger instance = null;
    private static final Object lock = new Object();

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
     * Only the log text is URL-encoded before it goes into the JSON string. Locale.ENGLISH keeps
     * the %d numbers in ASCII digits whatever the device locale is.
     */
    public void sendTestUserData(final String logType, final String zoneId, final String log) {
        // send receives the payload as the single element of this array.
        final String[] input = new String[1];
        String payload = String.format(Locale.ENGLISH
                , "{\"User\":\"%s\",\"AppId\":\"%s\",\"AppV\":\"%s\",\"ZoneId\":\"%s\",\"Brand\":\"%s\",\"Model\":\"%s\",\"OsV\":%d,\"Country\":\"%s\",\"BuildTime\":%d,\"Cpu\":\"%s\",\"Connection\":\"%s\",\"Language\":\"%s\",\"DeviceScore\":%d,\"LogType\":\"%s\",\"Log\":\"%s\"}"
                , e_2.q().v()
                , a_2.u().l()
                , u_2.a(a_2.u().n(), true)
                , zoneId
                , Build.BRAND
                , Build.MODEL
                , Build.VERSION.SDK_INT
                , a_2.u().o()
                , Build.TIME
                , Build.CPU_ABI
                , u_2.i(a_2.u().n())
                , Locale.getDefault().getDisplayLanguage()
                , i_2.b(a_2.u().n())
                , logType
                , URLEncoder.encode(log));
        input[0] = payload;

        // The request is sent once with no retry. The response body is ignored and failures are
        // only logged through p_2.h.
        new AdRequest(AdRequest.RequestType.TEST_USER_DATA, "", new RequestCallback() {
            @Override
            public void onSuccess(Object out) {
                // response body is not used
                JSONObject object = (JSONObject) out;
            }

            @Override
            public void onError(String message, Exception e) {
                p_2.h("TEST_USER_DATA log : " + message);
                if (e != null) e.printStackTrace();
            }
        }).send(input);
    }

    public void sendShowDurationData(final String zoneId, final String network, final int duration) {
        try {
            // Sends only while r_2.K().N() is below a_2.u().m().Z(). Any exception here, including
            // a null r_2.K(), is caught below and only printed.
            if (r_2.K().N() < a_2.u().m().Z()) {
                final int showDurationDivider = a_2.u().m().Y();
                // A divider of zero or below suppresses the request entirely.
                if (showDurationDivider > 0) {
                    String payload = String.format(Locale.ENGLISH
                            , "{\"zone\":\"%s\",\"country\":\"%s\",\"network\":\"%s\",\"duration\":%d,\"divider\":%d}"
                            , zoneId
                            , r_2.K() != null ? r_2.K().r() : ""
                            , network
                            , duration
                            , showDurationDivider);
                    String[] input = new String[1];
                    input[0] = payload;

                    new AdRequest(AdRequest.RequestType.SHOW_DURATION_DATA, "", new RequestCallback() {
                        @Override
                        public void onSuccess(Object out) {
                            // response body is not used
                            JSONObject object = (JSONObject) out;
                        }

                        @Override
                        public void onError(String message, Exception e) {
                            p_2.h("SHOW_DURATION_DATA log : " + message);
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
