/*
 * Robolectric tests of the kiosk method channel on MainActivity: enable keeps the screen on and
 * locks the task, and as device owner it also puts the package on the lock-task list; disable
 * undoes both, and unknown methods answer notImplemented.
 */
package com.garmerel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KioskChannelTest {
  private MainActivity activity;
  private DevicePolicyManager dpm;

  @Before public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dpm = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
  }

  private Answer kiosk(String method) {
    Answer answer = new Answer();
    // The channel is invoked with no arguments, as the Dart side does for these methods.
    activity.engine.invokeMethod("com.garmerel.pos/kiosk", method, null, answer);
    // Each call must be answered once and synchronously, before this helper returns.
    assertEquals(1, answer.calls);
    return answer;
  }

  private boolean keepsScreenOn() {
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
  }

  private int lockTaskState() {
    return ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState();
  }

  /**
   * Without a device owner the task still locks, but the package never gets on the allow list.
   */
  @Test public void enableWithoutDeviceOwnerLocksTaskOnly() {
    Answer answer = kiosk("enable");
    assertNull(answer.code);
    assertNull(answer.value);
    assertTrue(keepsScreenOn());
    assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTaskState());
    assertFalse(dpm.isLockTaskPermitted("com.garmerel.pos"));
  }

  @Test public void enableAsDeviceOwnerAllowsThePackage() {
    ComponentName admin = new ComponentName(activity, PosDeviceAdminReceiver.class);
    // The shadow makes the admin component the device owner, so enable is able to set the
    // lock-task packages.
    shadowOf(dpm).setDeviceOwner(admin);
    assertNull(kiosk("enable").code);
    // The allow list holds exactly the app's package.
    assertArrayEquals(new String[]{"com.garmerel.pos"}, dpm.getLockTaskPackages(admin));
    assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTaskState());
  }

  @Test public void disableClearsFlagAndEndsLockTask() {
    kiosk("enable");
    Answer answer = kiosk("disable");
    assertNull(answer.code);
    assertFalse(answer.notImplemented);
    assertFalse(keepsScreenOn());
    assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockTaskState());
    // reboot is not a kiosk method, so it answers notImplemented rather than an error.
    assertTrue(kiosk("reboot").notImplemented);
  }
}
