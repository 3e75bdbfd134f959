package com.welleren.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welleren.app.R;
import com.welleren.app.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查
 *
 * On resume, asks for those of needPermissions that are not granted yet, and reports the user's
 * answer to onPermissionsResult. Once the user has answered, later resumes of the same screen
 * do not ask again. A subclass names its own permissions by assigning needPermissions.
 */
public class CheckPermissionsActivity extends Activity {

	private static final int PERMISSION_REQUEST_CODE = 0;

	/**
	 * 需要进行检测的权限：定位、存储、设备信息
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE };

	private boolean isNeedCheck = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedCheck) {
			checkPermissions(needPermissions);
		}
	}

	private void checkPermissions(String... permissions) {
		List<String> deniedList = findDeniedPermissions(permissions);
		if (deniedList.size() > 0) {
			ActivityCompat.requestPermissions(this,
					deniedList.toArray(new String[deniedList.size()]),
					PERMISSION_REQUEST_CODE);
		} else {
			isNeedCheck = false;
		}
	}

	/**
	 * 获取权限集中未授权的权限
	 */
	private List<String> findDeniedPermissions(String[] permissions) {
		List<String> deniedList = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
				deniedList.add(perm);
			}
		}
		return deniedList;
	}

	/**
	 * An empty result, which the system gives when the request is interrupted, counts as denied.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			isNeedCheck = false;
			onPermissionsResult(verifyPermissions(grantResults));
		}
	}

	/**
	 * Called with the user's answer. By default a refusal is told to the user, since location and
	 * the features that need it won't work without it.
	 */
	protected void onPermissionsResult(boolean allGranted) {
		if (!allGranted) {
			TipsToast.getInstance().showTipsWarning(getString(R.string.permission_denied_tips));
		}
	}
}
