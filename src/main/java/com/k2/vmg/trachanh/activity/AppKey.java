package com.k2.vmg.trachanh.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.k2.vmg.trachanh.util.KLog;

import java.security.MessageDigest;

/**
 * Logs the key hash of the package's signing certificate (the hash Facebook login is set up with).
 */
public class AppKey {

	public static void getKey(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				KLog.log("KeyHash: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
