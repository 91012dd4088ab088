/*
 * Snapshots device, build, telephony, app version and airplane-mode details from a Context once,
 * in the constructor, into public fields. The operator strings are turned from null into "" so the
 * carrier checks can compare them without null tests, and getCarrierIdentifier maps the first
 * matching check to a short code.
 */
package org.rendavio.android.apps.libs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SystemInfo {

	public String androidId;
	
	public String versionName = "";
	public String deviceName = "";
	public String modelName = "";
	
	public String buildVersionRelease;
	public int buildVersionSdkInt;
	public String buildBrand;
	public String fingerPrint;
	public String manufacture;
	public String productName;
	
	public String phoneNo;
	public String simCountryCode;
	public String simSerialNo;
	public String imei;
	public String imsi;
	public String netWorkOperator;
	public String simOperator;
	
	public boolean isAirPlaneMode;
	
	public SystemInfo(Context c) {
		deviceName = Build.DEVICE;
		modelName = Build.MODEL;
		productName = Build.PRODUCT;
		
		androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		buildVersionRelease = Build.VERSION.RELEASE;
		buildVersionSdkInt = Build.VERSION.SDK_INT;
		buildBrand = Build.BRAND;
		fingerPrint = Build.FINGERPRINT;
		manufacture = Build.MANUFACTURER;
		
		final TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		
		// These telephony getters can return null, e.g. when no SIM is present, and the fields
		// then keep that null.
		phoneNo = tm.getLine1Number();
		simCountryCode = tm.getSimCountryIso();
		simSerialNo = tm.getSimSerialNumber();
		imei = tm.getDeviceId();
		imsi = tm.getSubscriberId();
		
		//////////////////////////////////////////////////////////////////////////////////////////////
		// MCC+MNC: 440+10=44010 docomo
		// MCC+MNC: 440+20=44020 softbank
		// MCC+MNC: 440+50=44050 au
		// MCC+MNC: 440+70=44070 au
		// MCC+MNC: 440+54=44054 au
		//////////////////////////////////////////////////////////////////////////////////////////////
		netWorkOperator = tm.getNetworkOperator();
		netWorkOperator = netWorkOperator == null ? "" : netWorkOperator;
		simOperator = tm.getSimOperator();
		// Only simOperator is compared by the carrier checks; turning null into "" keeps
		// simOperator.equals from throwing.
		simOperator = simOperator == null ? "" : simOperator;
		
		final PackageManager pm = c.getPackageManager();
		try {
			final PackageInfo info = pm.getPackageInfo(c.getPackageName(), 0);
			if(info != null) {
				// versionName stays "" if the package lookup fails.
				versionName = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {}
		
		// Airplane mode counts as on only when the setting is exactly 1; a missing setting
		// defaults to 0.
		isAirPlaneMode = Settings.System.getInt(c.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	/**
	 * docomoかどうか
	 */
	public boolean isDoCoMo() {
		// Matches the SIM's operator code, not the network one, against a fixed list; the other
		// two checks work the same way.
		boolean ret = false;
		final String ids[] = {"44010"};
		for(int i = 0;i < ids.length;i++) {
			String id = ids[i];
			if(simOperator.equals(id) == true) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * auかどうか
	 */
	public boolean isAu() {
		boolean ret = false;
		final String ids[] = {"44050", "44070", "44054"};
		for(int i = 0;i < ids.length;i++) {
			String id = ids[i];
			if(simOperator.equals(id) == true) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * SoftBankかどうか
	 */
	public boolean isSoftBank() {
		boolean ret = false;
		final String ids[] = {"44020"};
		for(int i = 0;i < ids.length;i++) {
			String id = ids[i];
			if(simOperator.equals(id) == true) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * キャリア識別子を取得
	 * @return
	 */
	public String getCarrierIdentifier() {
		// Checks run in order and the first match wins, while a SIM that matches none gives "".
		// For simOperator "44050", isDoCoMo fails and isAu matches, giving "ez".
		String ret = "";
		if(isDoCoMo() == true) {
			ret = "im";
		}else if(isAu() == true) {
			ret = "ez";
		}else if(isSoftBank() == true) {
			ret = "sb";
		}
		return ret;
	}
}
