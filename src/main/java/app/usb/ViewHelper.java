package app.usb;

import android.content.IntentFilter;
import android.widget.TextView;

import com.garmerel.pos.MainActivity;

import j0.n_2;

public abstract class ViewHelper {
  public static void markImportantForAutofill(n_2 view) {
    // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
    view.setImportantForAutofill(1);
  }
  public static void applyUniformAutoSize(TextView view, int mn, int mx, int step) {
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so min, max and step are raw pixels.
    view.setAutoSizeTextTypeUniformWithConfiguration(mn, mx, step, 0);
  }
  public static void applyFontVariation(TextView view, String settings) {
    view.setFontVariationSettings(settings);
  }
  public static void applyAutoSizePresets(TextView view, int[] presets) {
    // Preset sizes are also read as pixels, because unit 0 is passed.
    view.setAutoSizeTextTypeUniformWithPresetSizes(presets, 0);
  }
  // Flag 4 is Context.RECEIVER_NOT_EXPORTED.
  public static void registerReceiverExported(MainActivity activity, UsbPermissionReceiver receiver, IntentFilter filter) {
    activity.registerReceiver(receiver, filter, 4);
  }
}
