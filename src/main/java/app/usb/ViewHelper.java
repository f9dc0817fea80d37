/*
 * Static one-call wrappers over Android view and context APIs: autofill importance for the Flutter
 * view, uniform or preset text auto-sizing, font variation settings, and registering the USB
 * permission receiver.
 */
package app.usb;

import android.content.Context;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garmerel.pos.MainActivity;

import j0.FlutterView;

public abstract class ViewHelper {
  public static void markImportantForAutofill(FlutterView view) {
    view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
  }
  /**
   * min, max and step are in pixels, because the unit is fixed to COMPLEX_UNIT_PX; the preset
   * sizes below use the same unit.
   */
  public static void applyUniformAutoSize(TextView view, int min, int max, int step) {
    view.setAutoSizeTextTypeUniformWithConfiguration(min, max, step, TypedValue.COMPLEX_UNIT_PX);
  }
  public static void applyFontVariation(TextView view, String settings) {
    view.setFontVariationSettings(settings);
  }
  public static void applyAutoSizePresets(TextView view, int[] presets) {
    view.setAutoSizeTextTypeUniformWithPresetSizes(presets, TypedValue.COMPLEX_UNIT_PX);
  }
  public static void registerReceiverNotExported(MainActivity activity, UsbPermissionReceiver receiver, IntentFilter filter) {
    activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
  }
}
