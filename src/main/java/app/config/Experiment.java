/*
 * Parses one experiment from JSON into a schedule-and-targeting record (meta) and a list of named
 * groups, then answers whether the device may see it, join it or keep tracking a join. Nested
 * types also parse per-request rules whose context limits them by request type, network and zone,
 * and a comparator sorts those rules by request-type priority. Each check reads the meta and
 * groups fields set once by the constructor, together with the clocks, test mode and stored
 * country. Parse failures print a stack trace and leave objects partly filled. A null JSON leaves
 * meta null, so canTrackJoin then throws, while the other two checks catch the exception and
 * return false.
 */
package app.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.Version;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;
import prinerel.sdk.base.SdkUtils;

public class Experiment {

    public ExperimentMeta meta;
    /**
     * Raw Vector holding ExperimentGroup entries; the checks only test whether it is empty.
     */
    public Vector groups;

    public Experiment(JSONObject json) {
        JSONArray groupArray = null;
        if (json == null)
            return;

        try {
            // A missing "Meta" object still yields an ExperimentMeta, but with state null, so
            // matchesState rejects it.
            meta = new ExperimentMeta(json.optJSONObject("Meta"));
            if (json.has("Groups")) {
                groupArray = json.optJSONArray("Groups");
            }

            // The Vector is created before the loop, so a malformed entry keeps the groups parsed
            // before it.
            groups = new Vector();
            if (groupArray != null) {
                for (int j = 0; j < groupArray.length(); j++) {
                    groups.add(new ExperimentGroup(groupArray.getJSONObject(j)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public class ExperimentMeta {
        public String versionCondition;
        public ArrayList<String> versions = new ArrayList<String>();
        public ArrayList<String> countries = new ArrayList<String>();
        public String id;
        public String name;
        public int percentage;
        public long startTime;
        public long endTime;
        public long expiryTime;
        public String audience;
        public String state;
        public int trackDuration;
        public String thirdPartyId;
        public boolean isThirdParty;

        public ExperimentMeta(JSONObject json) {
            if (json == null) return;

            try {
                this.id = json.optString("ID", "");
                this.name = json.optString("Name", "");
                this.percentage = json.optInt("Percentage", 0);
                // Source values are seconds; for example "StartedAt": 90 becomes 90000 ms, and a
                // missing key gives 0.
                this.startTime = 1000 * json.optLong("StartedAt", 0);
                this.endTime = 1000 * json.optLong("EndsAt", 0);
                this.expiryTime = 1000 * json.optLong("ExpiresAt", 0);
                this.audience = json.optString("Audience", "all");
                this.state = json.optString("State", "enabled");
                this.trackDuration = json.optInt("TrackDuration", 0);
                this.thirdPartyId = json.optString("ThirdPartyID", "");
                this.isThirdParty = json.optBoolean("IsThirdParty", false);

                JSONArray countriesArray = json.optJSONArray("Countries");
                if (countriesArray != null) {
                    for (int i = 0; i < countriesArray.length(); i++) {
                        countries.add(countriesArray.getString(i));
                    }
                }

                JSONObject appVersionObject = json.optJSONObject("AppVersion");
                if (appVersionObject != null) {
                    JSONArray versionsArray = appVersionObject.optJSONArray("Values");
                    if (versionsArray != null) {
                        // Condition is read only when a Values array exists; if it is absent, the
                        // default "" reaches no case in matchesAppVersion and fails the check.
                        this.versionCondition = appVersionObject.optString("Condition", "");
                        for (int i = 0; i < versionsArray.length(); i++) {
                            versions.add(versionsArray.getString(i));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static public class ExperimentGroup {
        public String name;

        public ExperimentGroup(JSONObject json) {
            if (json == null) return;

            try {
                this.name = json.optString("Name", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A tester device passes only "tester_only"; a null state fails both branches because equals
     * is called on the literal.
     */
    private boolean matchesState(boolean isTesterDevice) {
        // State restrictions on the experiments
        if (isTesterDevice) {
            if ("tester_only".equals(this.meta.state))
                return true;
            else
                return false;
        } else {
            // Non-tester devices accept "enabled" always, "live_only" outside test mode and
            // "tester_only" inside it.
            if ("enabled".equals(this.meta.state) || ("live_only".equals(this.meta.state) && !PrineRelLog.isTestMode()) || ("tester_only".equals(this.meta.state) && PrineRelLog.isTestMode()))
                return true;
            else
                return false;
        }
    }

    private boolean matchesAppVersion() {
        // With no version list or no condition, the app version puts no limit on the experiment,
        // and the method returns true.
        if (this.meta != null && this.meta.versions != null && this.meta.versions.size() > 0 && this.meta.versionCondition != null) {
            String myVersion = SdkUtils.getVersionName(PrineRel.getInstance().getContext(), true);
            try {
                switch (this.meta.versionCondition.toString()) {
                    // Exact string match; with no match, the break falls to the return false
                    // below.
                    case "in":
                        for (int i = 0; i < this.meta.versions.size(); i++) {
                            if (this.meta.versions.get(i).equals(myVersion))
                                return true;
                        }
                        break;
                    case "not_in":
                        for (int i = 0; i < this.meta.versions.size(); i++) {
                            if (this.meta.versions.get(i).equals(myVersion))
                                return false;
                        }
                        return true;
                    // Only the first two values are used, as inclusive lower and upper bounds
                    // under Version.compareTo.
                    case "between":
                        if (this.meta.versions.size() < 2)
                            return false;

                        Version version = new Version(myVersion);
                        if (version.compareTo(new Version(this.meta.versions.get(0))) > -1 && version.compareTo(new Version(this.meta.versions.get(1))) < 1)
                            return true;
                        else
                            return false;
                }
                // Reached by "in" with no match and by any condition string not handled above.
                return false;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean canTrackJoin(long experimentJoinDate) {
        // False when tracking has ended, the experiment has expired or it has no groups
        boolean stopJoins = false;

        // check trackDuration
        if (meta.trackDuration > 0 && experimentJoinDate > 0) {
            // The multiplier is long because of 1000L, so it does not overflow; with trackDuration
            // 2 and a join at day 10 plus one hour, this gives day 13 plus one hour.
            long trackEndsAt = (experimentJoinDate + ((meta.trackDuration + 1) * 1000L * 86400));
            // Truncating to a whole multiple of 86,400,000 ms turns the example into the start of
            // day 13 in epoch days, so tracking covers the join day plus two full days.
            trackEndsAt = trackEndsAt - (trackEndsAt % (86400 * 1000L)); // set it to start of the day

            // Uses the PrineRelUser clock, whereas isAvailableFor and isJoinable read
            // System.currentTimeMillis.
            stopJoins = (PrineRelUser.getInstance().currentTimeMillis() >= trackEndsAt);

            if (stopJoins)
                PrineRelLog.error("Experiment tracking STOPPED - experimentJoinDate : " + experimentJoinDate + " trackDuration : " + meta.trackDuration + " trackEndsAt : " + trackEndsAt);
            else
                PrineRelLog.error("Experiment tracking CONTINUE - experimentJoinDate : " + experimentJoinDate + " trackDuration : " + meta.trackDuration + " trackEndsAt : " + trackEndsAt);
        }

        // False means joins stop. With both times missing (0), any positive clock value makes this
        // false.
        if (Math.max(meta.expiryTime, meta.endTime) < PrineRelUser.getInstance().currentTimeMillis() || groups == null || groups.size() <= 0 || stopJoins)
            return false;
        else
            return true;
    }

    // do not check joinDate
    public boolean isAvailableFor(boolean isTesterDevice) {
        try {
            // Both ends of the window are strict, so a start or end exactly equal to now fails.
            if (this.meta.endTime > System.currentTimeMillis() && this.meta.startTime < System.currentTimeMillis()
                    && groups != null && groups.size() > 0
                    && matchesState(isTesterDevice)
                    && matchesAppVersion()) {
                // An empty country list means every country; otherwise the stored country must be
                // listed exactly.
                if (this.meta.countries.size() <= 0
                        || meta.countries.contains(PrineRelStorage.getInstance().getCountry()))
                    return true;
                else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isJoinable() {
        boolean isAvail = false;
        try {
            // Checks only the time window and the non-tester state rule, with no test of groups,
            // app version or country.
            isAvail = (this.meta.endTime > System.currentTimeMillis() && this.meta.startTime < System.currentTimeMillis()) && matchesState(false);
            if (!isAvail)
                PrineRelLog.error("Experiment not joinable ..! (" + meta.id + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAvail;
    }

    static public class ExperimentRule {
        public String type;
        public JSONObject value;
        public RequestContext context;

        public ExperimentRule(JSONObject json) {
            // A null json leaves type and context null, and isAllowed then throws.
            if (json == null) return;
            try {
                this.type = json.optString("Type", "");
                this.value = json.optJSONObject("Value");
                // A missing "Context" gives a RequestContext with null lists and both empty flags
                // false, so isAllowed rejects any non-null zone, and fp and network rules also
                // reject any non-null network.
                this.context = new RequestContext(json.optJSONObject("Context"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isAllowed(String zone, String network, boolean isSessionStarted, boolean isFirstNetworkCall, boolean isNetworkInitAvailable, boolean isFirstInitCall) {

            // The checks run in order and the first failure returns false; requestType "" matches
            // none of the named types.
            if (!isSessionStarted && context.requestType.equals("firstZone"))
                return false;
            else if ((type.equals("placement_excl_client") || type.equals("network_excl") || type.equals("network_incl") || type.equals("placement_incl_client"))
                    && !isFirstInitCall && context.requestType.equals("sessionFirst"))
                return false;
            else if (type.equals("fp") || type.equals("network")) {
                // Example: a "network" rule with RequestType "firstNetwork" and Networks ["n1"],
                // called with network "n2" on the first network call, passes this test and then
                // fails the list lookup below.
                if (!isFirstNetworkCall && context.requestType.equals("firstNetwork"))
                    return false;
                else if (!context.networksEmpty && network != null) {
                    if (context.networks == null || !context.networks.contains(network))
                        return false;
                }
            }
            // Runs after the fp/network block, so a "network" rule with a "firstInit" context also
            // needs network init to be available.
            if (type.equals("network") && !isNetworkInitAvailable && context.requestType.equals("firstInit"))
                return false;

            // A null zone skips zone filtering, as a null network skips the network filter above.
            if (!context.zonesEmpty && zone != null) {
                if (context.zones == null || !context.zones.contains(zone))
                    return false;
            }

            return true;
        }
    }

    static public class RequestContext {
        public String requestType = "";
        public ArrayList zones;
        public ArrayList networks;
        public int priority;
        public boolean zonesEmpty, networksEmpty;

        public RequestContext(JSONObject json) {
            if (json == null) return;
            try {
                this.requestType = json.optString("RequestType", "");

                // Higher numbers mark narrower request types: firstNetwork 5, firstZone 4,
                // firstInit 3, sessionFirst 2, and any other value 1.
                this.priority = requestType.equals("firstNetwork") ? 5 : requestType.equals("firstZone") ? 4 : requestType.equals("firstInit") ? 3 :
                        requestType.equals("sessionFirst") ? 2 : 1;

                this.zones = new ArrayList();
                JSONArray zoneArray = json.optJSONArray("Zones");
                try {
                    // A missing or empty "Zones" array sets zonesEmpty, which disables zone
                    // filtering in isAllowed.
                    if (zoneArray != null && zoneArray.length() > 0) {
                        for (int i = 0; i < zoneArray.length(); i++) {
                            zones.add(zoneArray.getString(i));
                        }
                    } else
                        zonesEmpty = true;
                } catch (Exception e) {
                    // If reading an element throws, zones keeps the entries added so far, but
                    // filtering is turned off.
                    zonesEmpty = true;
                    e.printStackTrace();
                }

                this.networks = new ArrayList();
                JSONArray networkArray = json.optJSONArray("Networks");

                try {
                    if (networkArray != null && networkArray.length() > 0) {
                        for (int i = 0; i < networkArray.length(); i++) {
                            networks.add(networkArray.getString(i));
                        }
                    } else
                        networksEmpty = true;
                } catch (Exception e) {
                    // Same fallback for networks: partial entries are kept and network filtering
                    // is disabled.
                    networksEmpty = true;
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static public class RequestPriorityComparator implements Comparator<ExperimentRule> {
        @Override
        public int compare(ExperimentRule lhs, ExperimentRule rhs) {
            return compareByPriority(lhs, rhs);
        }

        public int compareByPriority(ExperimentRule rule1, ExperimentRule rule2) {
            // The operands are swapped to give descending order, so a priority 5 rule sorts before
            // a priority 4 one, and equal priorities compare as 0.
            return Integer.valueOf(rule2.context.priority).compareTo(rule1.context.priority);
        }
    }

}
