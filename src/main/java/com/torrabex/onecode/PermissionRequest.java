package com.torrabex.onecode;

import android.Manifest;

/**
 * The runtime permissions asked before taking a photo, picking or saving a picture, and sharing.
 */
public class PermissionRequest {
	public static final String[] headPermission = {Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	public static final String[] writePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};
	public static final String[] uMengPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE};
}
