/*
 * Routes channel method calls either to kiosk controls on the main activity or to USB printer
 * operations, chosen by the kind fixed at construction. In kiosk mode, "enable" keeps the screen
 * on, allows the package to use lock task when the app is device owner, and starts lock task,
 * while "disable" undoes the screen flag and lock task. In USB mode, calls list attached devices,
 * report attachment and permission, request permission through a broadcast handled by
 * UsbPermissionReceiver, or pass print bytes to a background thread. A separate reply path unpacks
 * a "handled" flag and forwards it to a key event sink.
 */
package app.usb

import android.app.ActivityManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.os.Build
import android.util.Log
import android.view.WindowManager
import com.garmerel.pos.MainActivity
import com.garmerel.pos.PosDeviceAdminReceiver
import O.MethodCall
import j0.KeyEventSink
import org.json.JSONException
import org.json.JSONObject
import t0.MethodResult
import u0.MethodCallHandler
import u0.ReplyHandler
import usb.UsbPrinterController
import kotlin.concurrent.thread

/**
 * kind 0 means target is MainActivity and only "enable"/"disable" are served; any other kind casts
 * target to UsbPrinterController for the USB methods.
 */
class NativeChannelHandler(val kind: Int, val target: Any) : ReplyHandler, MethodCallHandler {
	override fun onHandledReply(reply: Any?) {
		// A null reply or a JSON object without a boolean "handled" counts as not handled. The
		// sink is reached through a nested handler, so target must be another NativeChannelHandler
		// whose own target is a KeyEventSink.
		val handled = try {
			reply != null && (reply as JSONObject).getBoolean("handled")
		} catch (e: JSONException) {
			Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
			false
		}
		((target as NativeChannelHandler).target as KeyEventSink).onKeyHandled(handled)
	}

	override fun onMethodCall(call: MethodCall, result: MethodResult) {
		if (kind == 0) {
			val self = target as MainActivity
			val method = call.method
			if (method == "enable") {
				self.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
				val dpm = self.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
				// Only a device owner may set lock task packages, so for other apps this step is
				// skipped and startLockTask runs without it.
				if (dpm.isDeviceOwnerApp(self.packageName)) {
					dpm.setLockTaskPackages(
						ComponentName(self, PosDeviceAdminReceiver::class.java),
						arrayOf(self.packageName),
					)
				}
				// Errors from entering or leaving lock task are swallowed so the call still
				// replies with success.
				try {
					self.startLockTask()
				} catch (_: IllegalStateException) {}
				result.success(null)
			} else if (method == "disable") {
				self.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
				try {
					self.stopLockTask()
				} catch (_: IllegalStateException) {}
				result.success(null)
			} else {
				result.notImplemented()
			}
		} else {
			val plugin = target as UsbPrinterController
			val method = call.method

			if (method == "listDevices") {
				// A device counts as a printer if any one of its interfaces has the USB printer
				// class.
				val devices = plugin.usbManager.deviceList.values.map { device ->
					val isPrinter = (0 until device.interfaceCount).any { i ->
						device.getInterface(i).interfaceClass == UsbConstants.USB_CLASS_PRINTER
					}

					mapOf(
						"vendorId" to device.vendorId,
						"productId" to device.productId,
						"productName" to device.productName,
						"isPrinter" to isPrinter,
						"hasPermission" to plugin.usbManager.hasPermission(device),
					)
				}
				result.success(devices)
			} else if (method == "requestPermission") {
				// Missing vendor or product ids default to 0 and are passed to findDevice
				// unchanged.
				val vendorId = call.argument<Int>("vendorId") ?: 0
				val productId = call.argument<Int>("productId") ?: 0
				val device = plugin.findDevice(vendorId, productId)

				if (device == null) {
					result.error("NOT_ATTACHED", "USB device $vendorId:$productId not attached", null)
				} else if (plugin.usbManager.hasPermission(device)) {
					result.success(true)
				} else {
					// No reply is sent on this path; the pending result goes to the receiver,
					// which answers once the permission broadcast arrives.
					val activity = plugin.activity as MainActivity
					val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
					// wasLocked records whether lock task was active before it is paused for the
					// system permission dialog, and it is handed to the receiver.
					val wasLocked = am.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
					if (wasLocked) {
						Log.i("UsbPrinter", "Pausing kiosk lock task for USB permission dialog")
						try {
							activity.stopLockTask()
						} catch (e: IllegalStateException) {
							Log.w("UsbPrinter", "stopLockTask failed: $e")
						}
					}
					val receiver = UsbPermissionReceiver(plugin, device, vendorId, productId, wasLocked, result)
					val filter = IntentFilter("com.example.pos.USB_PERMISSION")
					// From Android 13, receivers registered at runtime must declare whether they
					// are exported, so a helper handles registration there.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						ViewHelper.registerReceiverNotExported(activity, receiver, filter)
					} else {
						@Suppress("UnspecifiedRegisterReceiverFlag")
						activity.registerReceiver(receiver, filter)
					}

					// setPackage limits the broadcast to this app, so only its own receiver gets
					// the permission answer.
					val intent = Intent("com.example.pos.USB_PERMISSION").setPackage(activity.packageName)
					// From Android 12 the PendingIntent must be mutable so the USB service can add
					// the device and the grant result as extras.
					val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
					Log.i("UsbPrinter", "Requesting USB permission for $vendorId:$productId (wasLocked=$wasLocked)")
					val pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, flags)
					plugin.usbManager.requestPermission(device, pendingIntent)
				}
			} else if (method == "isAttached") {
				val vendorId = call.argument<Int>("vendorId") ?: 0
				val productId = call.argument<Int>("productId") ?: 0
				val device = plugin.findDevice(vendorId, productId)
				result.success(mapOf(
					"attached" to (device != null),
					"hasPermission" to (device != null && plugin.usbManager.hasPermission(device)),
				))
			} else if (method == "printBytes") {
				val vendorId = call.argument<Int>("vendorId") ?: 0
				val productId = call.argument<Int>("productId") ?: 0
				val bytes = call.argument<ByteArray>("bytes")
				// Missing or empty byte arrays are rejected before any device lookup.
				if (bytes == null || bytes.isEmpty()) {
					result.error("TRANSFER_FAILED", "No bytes to print", null)
					return
				}

				val device = plugin.findDevice(vendorId, productId)
				if (device == null) {
					result.error("NOT_ATTACHED", "USB device $vendorId:$productId not attached", null)
					return
				}
				if (!plugin.usbManager.hasPermission(device)) {
					result.error("NO_PERMISSION", "No permission for USB device", null)
					return
				}

				// The first printer-class interface with a bulk OUT endpoint wins. Otherwise the
				// first interface with any bulk OUT endpoint is used. For example, if interface 0
				// is vendor-class and interface 1 is printer-class, and both have bulk OUT,
				// interface 1 is chosen.
				var printerIf: Pair<UsbInterface, UsbEndpoint>? = null
				for (i in 0 until device.interfaceCount) {
					val iface = device.getInterface(i)
					// Check all interfaces for a bulk-out endpoint, regardless of class.
					val ep = (0 until iface.endpointCount)
						.map { iface.getEndpoint(it) }
						.firstOrNull {
							it.type == UsbConstants.USB_ENDPOINT_XFER_BULK &&
							it.direction == UsbConstants.USB_DIR_OUT
						}
					if (ep != null) {
						// Prefer the printer-class interface but accept any
						if (iface.interfaceClass == UsbConstants.USB_CLASS_PRINTER) {
							printerIf = iface to ep
							break
						}
						if (printerIf == null) printerIf = iface to ep
					}
				}
				if (printerIf == null) {
					result.error("NO_ENDPOINT", "No bulk OUT endpoint on device", null)
					return
				}

				// The transfer runs on its own thread, so onMethodCall returns at once and
				// UsbBulkPrintJob receives the result to answer later.
				thread(name = "usb-print",
					block = UsbBulkPrintJob(printerIf, plugin, device, vendorId, productId, bytes, result))
			} else {
				result.notImplemented()
			}
		}
	}
}
