// Stand-in for the Airbridge SDK: only the device info's generated UUID.
package co.ab180.airbridge;

import java.util.UUID;

public class Airbridge {
    private static final DeviceInfo deviceInfo = new DeviceInfo();

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static class DeviceInfo {
        private final String uuid = UUID.randomUUID().toString();

        public String getAirbridgeGeneratedUUID() {
            return uuid;
        }
    }
}
