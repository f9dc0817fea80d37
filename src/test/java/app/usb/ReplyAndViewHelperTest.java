/*
 * Robolectric tests of two helpers: a nested NativeChannelHandler of kind 2 that passes a reply's
 * handled flag on to a key event sink, and ViewHelper calls that set autofill importance, text
 * auto-size and font variation on real views.
 */
package app.usb;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyAndViewHelperTest {
  @Test public void replyHandsHandledToTheSink() throws Exception {
    List<Boolean> handled = new ArrayList<>();
    // The outer handler wraps an inner one that holds the sink; only what reaches the list is
    // checked.
    NativeChannelHandler handler = new NativeChannelHandler(2, new NativeChannelHandler(2, (j0.KeyEventSink)handled::add));
    handler.onHandledReply(new JSONObject("{\"handled\":true}"));
    handler.onHandledReply(new JSONObject("{\"handled\":false}"));
    // A null reply and a reply without the key both arrive as false, so every reply still reaches
    // the sink.
    handler.onHandledReply(null);
    handler.onHandledReply(new JSONObject("{}"));
    assertEquals(List.of(true, false, false, false), handled);
  }

  @Test public void viewHelpersApplyTheirSettings() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    j0.FlutterView flutterView = new j0.FlutterView(activity);
    ViewHelper.markImportantForAutofill(flutterView);
    assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, flutterView.getImportantForAutofill());
    TextView text = new TextView(activity);
    // The arguments are minimum 10, maximum 40 and step 5, read back below in that order.
    ViewHelper.applyUniformAutoSize(text, 10, 40, 5);
    assertEquals(List.of(10, 40, 5), List.of(text.getAutoSizeMinTextSize(), text.getAutoSizeMaxTextSize(), text.getAutoSizeStepGranularity()));
    // Preset sizes replace the uniform range, and the same array is read back.
    ViewHelper.applyAutoSizePresets(text, new int[]{12, 24});
    assertArrayEquals(new int[]{12, 24}, text.getAutoSizeTextAvailableSizes());
    ViewHelper.applyFontVariation(text, "'wght' 700");
    assertEquals("'wght' 700", text.getFontVariationSettings());
  }
}
