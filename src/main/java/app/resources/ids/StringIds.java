package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** The metal detector's sensor status strings: whether a sensor is available or none is. */
public final class StringIds {
  public static final int sensorAvailable = R.string.cd_sensor_available;
  public static final int sensorNone = R.string.cd_sensor_none;

  private StringIds() {
  }
}
