/*
 * Keeps per-connection statistics in ReportDatabase and periodically uploads and clears them.
 * saveReport merges one connection attempt into a row keyed by network type, attempt type, server
 * address and SDK version, inserting it on first sight or incrementing its counters afterwards.
 * syncReports runs uploadReports, which serializes two record sets plus counts into one JSON
 * object for ReportSender, and then cleanup, which deletes every row; cleanup runs even when
 * uploading is disabled or returns early. saveReport, uploadReports and cleanup are synchronized
 * on the class, so they do not interleave.
 */
package cn.jiguang.core.helper;

import android.content.Context;
import android.database.Cursor;

import cn.jiguang.core.data.ConnectionRecord;
import cn.jiguang.core.data.CorePrefs;
import cn.jiguang.core.data.ReportDatabase;
import cn.jiguang.core.report.ReportSender;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtils;
import cn.jiguang.util.NetworkUtils;
import cn.jiguang.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportStore {

	private static final String[] strings = new String[]{
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")};

	public static void syncReports(Context context) {
		if (context == null) {
			return;
		}
		uploadReports(context);
		cleanup(context);
	}

	public static synchronized void saveReport(Context context,
			int type, long duration, int status) {
		Logger.info(strings[16], strings[17]);
		String networkType = NetworkUtils.getNetworkType(context);

		String address;
		if (CorePrefs.getServerAddress() == null)
			address = "";
		else {
			address = CorePrefs.getServerAddress();
		}
		// The parts are joined with no separator; for example, network wifi, type 3, address a and
		// version v give the key wifi3av.
		String key = networkType + "" + type + "" + address + ""
				+ CommonUtils.getSdkVersion();

		Logger.debug(strings[16], strings[9] + key + strings[14] + duration);

		boolean fast = false;
		boolean medium = false;
		boolean slow = false;

		// Only a status of 0 is bucketed by duration: 800 ms counts as fast, 2500 ms as medium
		// (over 1000 and at most 3000), and 3500 ms as slow; any other status leaves all three
		// buckets untouched.
		if (status == 0) {
			if (duration <= 1000L)
				fast = true;

			if ((duration > 1000L) && (duration <= 3000L))
				medium = true;

			if (duration > 3000L)
				slow = true;
		}
		ReportDatabase database = ReportDatabase.getInstance(context);
		if (database != null) {
			if (!database.open(true)) {
				Logger.error(strings[16], strings[10]);
				// If the database cannot be opened, the attempt is dropped without being recorded.
				return;
			}
			if (database.contains(key)) {
				Logger.info(strings[16], strings[11] + key + strings[18]);
				Cursor cursor = null;
				try {
					cursor = database.query(key);
					if (cursor == null) {
						Logger.warn(strings[16], strings[15]);
					}
					ConnectionRecord record = database.readRecord(cursor);
					// Status is added as-is to the fail count, so a status of 1 adds one failure,
					// while the total grows by one and the other count stays unchanged.
					if (record != null)
						database.update(key, networkType, address,
								CommonUtils.getSdkVersion(), ""
										+ type,
										record.getFailCount() + status,
										record.getTotalCount() + 1, record.getFastCount()
										+ (fast ? 1 : 0),
										record.getMediumCount() + (medium ? 1 : 0),
										record.getSlowCount() + (slow ? 1 : 0),
										record.getOtherCount() + 0);
					else
						Logger.warn(strings[16], strings[12]); 
				}
				catch (Exception ignored) {
				}
				finally
				{
					if (cursor != null)
						cursor.close(); 
				}
			} else {
				Logger.info(strings[16], strings[11] + key + strings[13]);

				// A new row starts with a total of 1, the status as its fail count, one bucket at
				// 1 if the status was 0, and an other count of 0.
				database.insert(key, networkType, address,
						CommonUtils.getSdkVersion(), "" + type,
								status, 1, fast ? 1 : 0, medium ? 1 : 0,
										slow ? 1 : 0, 0);
			}

			database.close();
		}
	}

	/**
	 * Only the identity fields and the total count are written; the failure, bucket and other
	 * counts are left out.
	 */
	private static JSONObject toJsonBasic(ConnectionRecord record) {
		JSONObject json = new JSONObject();
		try {
			json.put(strings[8], record.getNetworkType());

			json.put(strings[3], record.getServerAddress());

			json.put(strings[0], record.getSdkVersion());

			json.put(strings[2], record.getType());

			json.put(strings[1], record.getTotalCount());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	private static JSONObject toJsonFull(ConnectionRecord record) {
		JSONObject json = new JSONObject();
		try {
			json.put(strings[8], record.getNetworkType());

			json.put(strings[3], record.getServerAddress());

			json.put(strings[0], record.getSdkVersion());

			json.put(strings[2], record.getType());

			json.put(strings[1], record.getTotalCount());

			// The three duration buckets go into a nested object under their own key; the failure
			// and other counts are not included.
			JSONObject timings = new JSONObject();

			timings.put(strings[7], record.getFastCount());

			timings.put(strings[6], record.getMediumCount());

			timings.put(strings[5], record.getSlowCount());

			json.put(strings[4], timings);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	private static synchronized void uploadReports(Context context) {
		// With reporting disabled nothing is sent, though syncReports still clears the table
		// afterwards.
		if (!CorePrefs.isReportEnabled()) {
			return;
		}
		JSONObject json = new JSONObject();
		ReportDatabase database = ReportDatabase.getInstance(context);
		Cursor cursor = null;
		try {
			json.put(strings[23], CorePrefs.getUid());
			json.put(strings[25], strings[22]);

			// The timestamp stored in CorePrefs is formatted here, not the current time.
			json.put(
					strings[20],
					new SimpleDateFormat(strings[19]).format(new Date(
							CorePrefs.getTimestamp())));

			if (!database.open(false)) {
				Logger.error(strings[16], strings[10]);
				return;
			}

			json.put(strings[28], database.count(true));

			json.put(strings[27], database.count(false));

			JSONArray array = new JSONArray();
			cursor = database.queryPlainRecords();
			if (cursor != null) {
				// Each row is read before moveToNext, so the row the cursor is on when returned is
				// the first one processed; rows that fail to read or have an empty key are logged
				// and skipped.
				do {
					ConnectionRecord record = database.readRecord(cursor);
					if ((record == null) || ((record != null) && (StringUtils2.isEmpty(record.getKey())))) {
						Logger.debug(strings[16], strings[24]);
					}
					else
					{
						array.put(toJsonBasic(record));
					}
				}while (cursor.moveToNext());
				cursor.close();
			}
			json.put(strings[21], array);
			cursor = null;

			array = new JSONArray();
			cursor = database.queryTimedRecords();
			if (cursor != null) {
				do {
					ConnectionRecord record = database.readRecord(cursor);
					if ((record == null) || ((record != null) && (StringUtils2.isEmpty(record.getKey())))) {
						Logger.debug(strings[16], strings[24]);
					}
					else
					{
						array.put(toJsonFull(record));
					}
				}while (cursor.moveToNext());
				cursor.close();
			}
			json.put(strings[26], array);
			// The database is closed before the send, so ReportSender runs without it held open.
			database.close();

			ReportSender.send(context, json);
		}
		catch (JSONException e)
		{
			Logger.error(strings[16], "");
			e.printStackTrace();
		}
		catch (Exception e) {
			Logger.error(strings[16], "");
			e.printStackTrace();
		}
		finally
		{
			// This cleanup covers early returns and exceptions thrown partway through building the
			// JSON.
			if (cursor != null)
				cursor.close(); 
			if (database != null) {
				database.close();
			}
		}
	}

	private static synchronized void cleanup(Context context) {
		ReportDatabase database = ReportDatabase.getInstance(context);
		if (database != null) {
			database.open(true);
			database.deleteAll();
			database.close();
		}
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
				return 105;
			case 1:
				return 106;
			case 2:
				return 95;
			case 3:
				return 15;
			default:
				return 51;
		}
	}
}
