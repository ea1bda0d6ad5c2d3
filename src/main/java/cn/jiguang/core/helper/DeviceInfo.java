/*
 * Gathers device identifiers and keeps them on a lazily created shared instance. init calls
 * loadDeviceInfo only while the initialized flag is false and the context is non-null, then sets
 * the flag, so later init calls keep the first values, while loadDeviceInfo can be called directly
 * to reload them. Loading reads the device id, a secure setting, IMEI and MAC, and joins three
 * SdkRegistry entries into the SDK type string. It then writes three identifiers to CorePrefs and
 * composes the joined device info string.
 */
package cn.jiguang.core.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.data.CorePrefs;
import cn.jiguang.core.service.DeviceIdReader;
import cn.jiguang.core.service.SdkRegistry;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtils;
import cn.jiguang.util.StringUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceInfo {

	private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
	private String deviceId;
	private String imei;
	private String secureSetting;
	private String sdkTypes;
	private String deviceInfo;
	private String mac;

	private transient AtomicBoolean initialized = new AtomicBoolean(false);
	private static DeviceInfo instance;

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public final String getImei() {
		return this.imei;
	}

	public final void init(Context ctx) {
		if ((!this.initialized.get()) && (ctx != null)) {
			loadDeviceInfo(ctx);
			this.initialized.set(true);
		}
	}

	public final String getSdkTypes() {
		return this.sdkTypes;
	}

	public final void loadDeviceInfo(Context ctx) {
		if (ctx == null) {
			Logger.warnAlways(strings[3], strings[0]);
			return;
		}
		// The previously loaded device id, null on the first load, is passed as the second
		// argument on each load.
		this.deviceId = CommonUtils.getDeviceId(ctx, this.deviceId);
		try {
			this.secureSetting = Settings.Secure.getString(ctx.getContentResolver(), strings[2]);
		} catch (Exception ignored) {
		}
		// A failed or empty lookup leaves the field as an empty string rather than null.
		if (TextUtils.isEmpty(this.secureSetting)) {
			this.secureSetting = "";
		}
		this.imei = DeviceIdReader.readImei(ctx);
		this.mac = DeviceIdReader.readMac(ctx);
		SdkRegistry.load();

		String pushSuffix = "";
		String analyticsSuffix = "";
		// SdkRegistry.load runs before these lookups, and each of the three lookups falls back to
		// a single space, so with no entries the concatenation is three spaces.
		String pushPart = SdkRegistry.get(SdkType.JPUSH.name(), " ") + pushSuffix;
		String analyticsPart = pushPart + SdkRegistry.get(SdkType.JANALYTICS.name(), " ") + analyticsSuffix;
		this.sdkTypes = CommonUtils.buildSdkTypes(ctx, analyticsPart + SdkRegistry.get(SdkType.JSHARE.name(), " "));

		String deviceName = CommonUtils.getDeviceName(ctx);
		String simSerial = CommonUtils.getSimSerialNumber(ctx);
		String subscriberId = CommonUtils.getSubscriberId(ctx, " ");
		String currentDeviceId = CommonUtils.getDeviceId(ctx, " ");
		String serial = Build.SERIAL;
		// Each missing identifier becomes a single space so that every field keeps its slot in the
		// joined string below.
		if (StringUtils2.isEmpty(deviceName)) {
			deviceName = " ";
		}
		if (StringUtils2.isEmpty(simSerial)) {
			simSerial = " ";
		}
		if (StringUtils2.isEmpty(subscriberId)) {
			subscriberId = " ";
		}
		if (StringUtils2.isEmpty(currentDeviceId)) {
			currentDeviceId = " ";
		}
		if ((StringUtils2.isEmpty(serial)) || (strings[1].equalsIgnoreCase(serial))) {
			serial = " ";
		}
		CorePrefs.setDeviceId(currentDeviceId);
		CorePrefs.setSimSerialNumber(simSerial);
		CorePrefs.setSubscriberId(subscriberId);
		// Six parts are joined by five separators: prefix, device name, device id, SIM serial,
		// subscriber id and serial.
		this.deviceInfo = (CommonUtils.infoPrefix + strings[4] + deviceName + strings[4] + currentDeviceId + strings[4] + simSerial + strings[4] + subscriberId + strings[4] + serial);
	}

	public final String getDeviceInfo() {
		return this.deviceInfo;
	}

	public final String getMac() {
		return this.mac;
	}

	// Stored strings are XOR-ed with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ keyAt(index));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 108;
			case 1:
				return 107;
			case 2:
				return 70;
			case 3:
				return 115;
			default:
				return 9;
		}
	}
}
