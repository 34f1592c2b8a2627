// Stand-in for the PrineRel mediation server behind AdRequest.send (not rebuilt). In memory: it
// answers each app's init config and the remote config that were put into it (an app it does not
// know gets an empty config), and keeps every report it receives.
package prinerel.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.PrineRelServerException;

public class PrineRelServer {
    private static final PrineRelServer instance = new PrineRelServer();
    private final Map<String, JSONObject> apps = new HashMap<>();
    private JSONObject remoteConfig = new JSONObject();
    private final List<String> reports = new ArrayList<>();

    public static PrineRelServer getInstance() {
        return instance;
    }

    public synchronized void putApp(String appId, JSONObject config) {
        apps.put(appId, config);
    }

    public synchronized void setRemoteConfig(JSONObject config) {
        remoteConfig = config;
    }

    /** Reports received, as "TYPE payload". */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    public synchronized JSONObject handle(String type, String key, String... params) throws PrineRelServerException {
        switch (type) {
            case "INITIALIZATION":
                JSONObject app = apps.get(key);
                return app != null ? app : new JSONObject();
            case "REMOTE_CONFIG":
                return remoteConfig;
            default:
                reports.add(type + " " + (params.length > 0 ? params[0] : ""));
                return new JSONObject();
        }
    }
}
