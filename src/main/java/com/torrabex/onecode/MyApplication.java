package com.torrabex.onecode;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application. getInstance is the app Context for the IM singletons (DBManager, HTTPHelper,
 * NotificationUtil); the total unread count feeds the badge on MainActivity's messages tab.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private static int totalUnreadNumber;

	public static MyApplication getInstance() {
		return instance;
	}

	public static int getTotalUnreadNumber() {
		return totalUnreadNumber;
	}

	public static void setTotalUnreadNumber(int number) {
		totalUnreadNumber = number;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// First: static initialisers and field initialisers of the IM code read it.
		instance = this;
		Utils.init(this);
		// File downloads in the chat (received files, ShowNormalFileActivity).
		FileDownloader.setup(this);
	}
}
