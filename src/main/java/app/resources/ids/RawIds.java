package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** The metal detector's looping tone. */
public final class RawIds {
  public static final int detectorTone = R.raw.cd_detector_tone;

  private RawIds() {
  }
}
