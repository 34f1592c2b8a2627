/*
 * Holds a pool of endpoint URLs and picks one by weight, keeping the same one while it stays
 * available. Each server counts its own errors: reaching the threshold marks it down, and
 * isAvailable clears that state once the backoff window since the last error has passed.
 * pickServer relies on that side effect of isAvailable to bring servers back into the draw.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import prinerel.sdk.base.PrineRelLog;

import org.json.JSONObject;

public class S2SConfig {
    public int failCountThreshold;
    public long backoffMillis;
    public List servers;
    private S2SServer currentServer;

    public S2SConfig(JSONObject jsonConfig) {
        if (jsonConfig != null) {
            failCountThreshold = jsonConfig.optInt("NRFC", 0);
            // BackoffInt is in seconds; for example, 30 becomes 30000 ms.
            backoffMillis = jsonConfig.optLong("BackoffInt", 0) * 1000;
            if (jsonConfig.optJSONArray("Servers") != null) {
                servers = new ArrayList();
                for (int i = 0; i < jsonConfig.optJSONArray("Servers").length(); i++) {
                    S2SServer s2SServer = new S2SServer(jsonConfig.optJSONArray("Servers").optJSONObject(i), backoffMillis, failCountThreshold);
                    servers.add(s2SServer);
                }
            }
        }
    }

    /**
     * Weighted pick: it totals the weights of available servers, draws r in [0, total) and returns
     * the first server whose running sum exceeds r. With available weights 1 and 3 the total is 4:
     * r = 0 picks the first, and r = 1 to 3 picks the second. Zero-weight or down servers are
     * never chosen, and the result is null when none qualify.
     */
    public S2SServer pickServer() {
        if (currentServer != null && currentServer.isAvailable()) {
            return currentServer;
        }
        int totalWeight = 0;
        for (int i = 0; i < servers.size(); i++) {
            S2SServer server = (S2SServer) servers.get(i);
            totalWeight += server.isAvailable() ? server.weight : 0;
        }
        if (totalWeight <= 0) {
            currentServer = null;
            return null;
        }
        int random = new Random().nextInt(totalWeight);

        // weighted random pick among the available servers
        int w = 0;
        for (int i = 0; i < servers.size(); i++) {
            S2SServer server = (S2SServer) servers.get(i);
            w += (server.isAvailable() ? server.weight : 0);
            if (random < w) {
                currentServer = server;
                break;
            }
        }

        return currentServer;
    }

    public static class S2SServer {
        public String url;
        public int weight;
        private long backoffMillis;
        private int maxErrors;
        private boolean isDown;
        private int errorCount;
        private long lastErrorTime;

        public S2SServer(JSONObject jsonConfig, long backoffMillis, int maxErrors) {
            if (jsonConfig == null) {
                return;
            }
            url = jsonConfig.optString("URL", "");
            weight = jsonConfig.optInt("Weight", 0);
            this.backoffMillis = backoffMillis;
            this.maxErrors = maxErrors;
        }

        /**
         * Only servers whose URL has at least two characters recover here; the check also resets
         * the error count.
         */
        public boolean isAvailable() {
            if (url != null && url.length() > 1 && lastErrorTime < System.currentTimeMillis() - backoffMillis) {
                isDown = false;
                errorCount = 0;
            }
            return !isDown;
        }

        /**
         * With maxErrors 3 and a 60 s backoff, three errors each within 60 s of the previous one
         * mark the server down, while a gap over 60 s restarts the count at 1. A threshold of 0 or
         * 1 marks it down on the first error.
         */
        public void onError() {
            if (lastErrorTime < System.currentTimeMillis() - backoffMillis) {
                isDown = false;
                errorCount = 0;
            }
            errorCount += 1;
            long timePassedSinceLastError = (System.currentTimeMillis() - lastErrorTime) / 1000L;
            PrineRelLog.error("S2S onError Host " + url + " - " + errorCount + " isServerDown :" + isDown + " timePassedSinceLastError : " + timePassedSinceLastError);
            lastErrorTime = System.currentTimeMillis();
            if (errorCount >= maxErrors) {
                isDown = true;
            } else {
                isDown = false;
            }
        }

        public void reset() {
            isDown = false;
            errorCount = 0;
            lastErrorTime = 0;
        }
    }
}
