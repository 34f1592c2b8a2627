package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** The metal detector's sensor status strings: A when a sensor is available, B when none is. */
public final class AnimationIds {
  public static final int animationResourceA = R.string.cd_sensor_available;
  public static final int animationResourceB = R.string.cd_sensor_none;

  private AnimationIds() {
  }
}
