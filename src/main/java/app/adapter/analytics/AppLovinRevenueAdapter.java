/*
 * Collects AppLovin MAX impression revenue through the AppLovin communicator. subscribeRevenue
 * registers revenueSubscriber for the max_revenue_events topic once and records the SDK version
 * and the configured revenue source flag. Each revenue message is flattened into a JSON-shaped
 * string of network, unit, placement, format, revenue and a seconds timestamp. That string is
 * stored with the country code through PrineRelStorage.addRevenue, followed by the inherited
 * update().
 */
package app.adapter.analytics;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;

import android.os.BaseBundle;

import com.applovin.communicator.AppLovinCommunicator;
import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;
import com.applovin.sdk.AppLovinSdk;

import java.util.Locale;

import adapters.RevenueAdapterBase;

public class AppLovinRevenueAdapter extends RevenueAdapterBase {
    private AppLovinCommunicatorSubscriber revenueSubscriber = new AppLovinCommunicatorSubscriber() {
        @Override
        public String getCommunicatorId() {
            return "amr_analytics";
        }

        @Override
        public void onMessageReceived(AppLovinCommunicatorMessage message) {
            // Messages on any other topic are ignored.
            if ("max_revenue_events".equals(message.getTopic())) {
                PrineRelLog.info("Applovin MAX Impression onMessageReceived revenue event");

                BaseBundle data = message.getMessageData();
                double revenue = data.getDouble("revenue");
                String countryCode = data.getString("country_code");
                String mediationProvider = data.getString("network_name");
                String maxAdUnitId = data.getString("max_ad_unit_id");
                String thirdPartyAdPlacementId = data.getString("third_party_ad_placement_id");
                String adFormat = data.getString("ad_format");
                data.getString("user_segment");
                // Integer division truncates to whole seconds, so 12345 ms becomes 12.
                long date = PrineRelUser.getInstance().currentTimeMillis() / 1000;

                // Locale.ENGLISH keeps the decimal separator a dot. %f prints six decimals, so
                // 0.0012345 becomes 0.001235, and a missing string field appears as the text null
                // inside quotes.
                String orjRevData = String.format(Locale.ENGLISH,
                        "{\"Network\":\"%s\",\"SourceZoneID\":\"%s\",\"AdSpaceID\":\"%s\",\"AdFormat\":\"%s\",\"Revenue\":%f,\"Date\":%d}",
                        mediationProvider,
                        maxAdUnitId,
                        thirdPartyAdPlacementId,
                        adFormat,
                        revenue,
                        date);

                PrineRelStorage.getInstance().addRevenue(orjRevData, countryCode);

                update();
            }
        }
    };

    @Override
    public void subscribeRevenue() {
        // Once initialized is set, later calls do nothing. If subscribe throws, initialized stays
        // false and a later call retries.
        if (!initialized) {
            try {
                PrineRelLog.info("Applovin MAX Revenue API subscribed ..!");
                configValue = PrineRel.getInstance().getConfiguration().isMaxRevenueSource();
                AppLovinCommunicator.getInstance(PrineRel.getInstance().getContext()).subscribe(revenueSubscriber, "max_revenue_events");
                sdkVersion = AppLovinSdk.VERSION;
                initialized = true;
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
