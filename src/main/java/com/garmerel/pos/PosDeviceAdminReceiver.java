package com.garmerel.pos;

import android.app.admin.DeviceAdminReceiver;

/**
 * Empty DeviceAdminReceiver.
 */
public final class PosDeviceAdminReceiver extends DeviceAdminReceiver {}
