/*
 * Tracks usage sessions from per-page resume and pause calls, recording how long each page stays
 * in front and whether the gap between a pause and the next resume exceeds the session timeout.
 * The public callbacks run on the caller's thread: they stamp times and page records, then queue a
 * ResumeTask or PauseTask on one single-thread executor. handleResume decides whether a new
 * session begins and, if so, reports its start together with the cached previous session.
 * handlePause persists pause times and rewrites the cached session with the accumulated page
 * durations. State is shared through SessionPrefs for times and the session id, and through
 * ReportSender's cache for the session body; lock guards that cache while it is merged, reported
 * or cleared.
 */
package cn.jiguang.sessionstats;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.storage.SessionPrefs;
import cn.jiguang.core.info.DeviceInfo;
import cn.jiguang.core.report.ReportSender;
import cn.jiguang.core.helper.DateFormats;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtils;
import cn.jiguang.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker
{
  /**
   * Lookup table used by index throughout for preference keys, JSON keys and log text; it is
   * filled once by the static initializer.
   */
  static final String[] strings;
  private static SessionTracker instance;
  /**
   * Set to true by onResume and onPause once checkContext passes; nothing in this class sets
   * either back to false.
   */
  public static boolean resumeCalled;
  public static boolean pauseCalled;
  /**
   * Stays true until the first handleResume, which compares against the pause time persisted in
   * preferences rather than the in-memory pauseTime.
   */
  boolean firstResume;
  /**
   * Result of the last handleResume; handlePause merges saved pages only when this is false.
   */
  boolean newSession;
  /**
   * Lets only the first handlePause merge the page records saved in the cached session into
   * pageRecords.
   */
  boolean needRestore;
  private boolean resumed;
  private boolean enabled;
  /**
   * Resume time of the last page closed by onPause; handlePause uses it as the session start when
   * no start time was stored.
   */
  long lastResumeTime;
  /**
   * In seconds; handleResume multiplies it by 1000, so the default 30 allows a 30000 ms gap before
   * a new session starts.
   */
  long sessionTimeout;
  /**
   * Page name and duration in seconds for each closed page, in closing order; it is serialized by
   * handlePause and replaced when a new session reports the old one.
   */
  ArrayList<PageRecord> pageRecords;
  long resumeTime;
  long pauseTime;
  String sessionId;
  private WeakReference<JSONObject> cacheRef;
  private ExecutorService executor;
  /**
   * In-memory copy of the session JSON held in ReportSender's cache; loadCachedSession fills it
   * lazily.
   */
  JSONObject cachedSession;
  private String currentPage;
  Object lock;
  
  // Decodes the obfuscated string table
  static
  {
    String[] encoded = new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        // The XOR key repeats every five characters and is chosen by position modulo 5; for
        // example, position 7 uses slot 2.
        int slot = pos % 5;
        chars[pos] = ((char)(chars[pos] ^ (slot == 0 ? 122 : slot == 1 ? 127 : slot == 2 ? 81 : slot == 3 ? 74 : 106)));
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    instance = null;
    resumeCalled = false;
    pauseCalled = false;
  }
  
  private SessionTracker()
  {
    // With one worker thread, queued resume and pause tasks run one at a time in submission order.
    this.executor = Executors.newSingleThreadExecutor();
    this.currentPage = null;
    this.sessionId = null;
    this.pageRecords = new ArrayList<PageRecord>();
    this.sessionTimeout = 30L;
    this.resumeTime = 0L;
    this.pauseTime = 0L;
    this.newSession = false;
    this.firstResume = true;
    this.needRestore = true;
    this.resumed = false;
    this.enabled = true;
    this.lastResumeTime = 0L;
    this.cacheRef = null;
    this.cachedSession = null;
    this.lock = new Object();
  }
  
  public static SessionTracker getInstance()
  {
    // The second null check inside the class lock stops two threads that both saw null from each
    // creating an instance.
    if (instance == null) {
      synchronized (SessionTracker.class)
      {
        if (instance == null) {
          instance = new SessionTracker();
        }
      }
    }
    return instance;
  }
  
  private JSONObject buildSessionStart(Context context, long time)
  {
    // Stores the session start time under the key that handlePause later reads to compute the
    // session duration.
    SessionPrefs.getInstance().putLong(context, strings[6], this.resumeTime);
    // The session id hashes the device id, the Android id and the start time, concatenated in that
    // order; empty ids are skipped.
    StringBuilder builder = new StringBuilder();
    String str = CommonUtils.getDeviceId(context);
    if (!StringUtils2.isEmpty(str)) {
      builder.append(str);
    }
    str = CommonUtils.getAndroidId(context);
    if (!StringUtils2.isEmpty(str)) {
      builder.append(str);
    }
    builder.append(time);
    this.sessionId = CommonUtils.hash(builder.toString());
    // Persisted so that handleResume can restore the id when a later resume continues this
    // session.
    SessionPrefs.getInstance().putString(context, strings[8], this.sessionId);
    JSONObject json = new JSONObject();
    try
    {
      // The start time and id are already persisted above, even when reporting is refused here and
      // null is returned.
      if (DeviceInfo.canReport())
      {
        putDateTime(json);
        json.put(strings[7], DeviceInfo.getUid());
        json.put(strings[8], this.sessionId);
        json.put(strings[5], strings[3]);
        return json;
      }
      Logger.debug(strings[4], strings[2]);
      return null;
    }
    catch (JSONException e) {}
    return null;
  }
  
  // Decides whether a new session starts and reports its start together with any cached previous session
  static void handleResume(SessionTracker tracker, Context context)
  {
    if (!DeviceInfo.canReport())
    {
      Logger.debug(strings[4], strings[19]);
      return;
    }
    boolean startNew = true;
    if (tracker.firstResume)
    {
      tracker.firstResume = false;
      Logger.verbose(strings[4], strings[17]);
      // Example: lastPause 100000 and resumeTime 120000 give elapsed 20000, which is at most
      // 30000, so the session continues; a missing value (-1) always starts a new one.
      long lastPause = SessionPrefs.getInstance().getLong(context, strings[18], -1L);
      long elapsed = tracker.resumeTime - lastPause;
      if (lastPause != -1L && elapsed <= tracker.sessionTimeout * 1000L) {
        startNew = false;
      }
    }
    else if (tracker.resumeTime - tracker.pauseTime <= tracker.sessionTimeout * 1000L)
    {
      startNew = false;
    }
    tracker.newSession = startNew;
    if (startNew)
    {
      Logger.verbose(strings[4], strings[20]);
      JSONArray array = new JSONArray();
      JSONObject start = tracker.buildSessionStart(context, tracker.resumeTime);
      if (start != null) {
        array.put(start);
      }
      JSONObject previous;
      // The previous session is read, tagged and cleared under lock, so handlePause, which takes
      // the same lock, cannot rewrite the cache in between.
      synchronized (tracker.lock)
      {
        previous = tracker.loadCachedSession(context);
        if (previous != null && previous.length() > 0)
        {
          try
          {
            previous.put(strings[5], strings[16]);
            previous.put(strings[7], DeviceInfo.getUid());
          }
          catch (Exception e) {}
          // Clearing the stored cache, the in-memory copy and pageRecords keeps the reported pages
          // from being counted again in the new session.
          ReportSender.writeCache(context, strings[9], null);
          tracker.cachedSession = null;
          tracker.pageRecords = new ArrayList<PageRecord>();
        }
      }
      // The start event comes first in the array, followed by the previous session when one was
      // cached.
      if (previous != null && previous.length() > 0) {
        array.put(previous);
      }
      ReportSender.report(context, array);
      return;
    }
    // When the session continues, the id saved at its start is reloaded.
    tracker.sessionId = SessionPrefs.getInstance().getString(context, strings[8], null);
  }
  
  private static void putDateTime(JSONObject json) throws JSONException
  {
    String[] parts = { DateFormats.getCurrentDate(), DateFormats.getCurrentTime() };
    String str1 = parts[0];
    String str2 = parts[1];
    String key1 = strings[1];
    String key0 = strings[0];
    json.put(key1, str1);
    json.put(key0, str2);
  }
  
  // Stores the pause time and caches the current session with its page durations
  static void handlePause(SessionTracker tracker, Context context)
  {
    if (context == null) {
      return;
    }
    synchronized (tracker.lock)
    {
      // strings[18] is the key handleResume reads on its first resume.
      SessionPrefs.getInstance().putLong(context, strings[18], tracker.pauseTime);
      SessionPrefs.getInstance().putLong(context, strings[24], tracker.pauseTime);
      if (tracker.needRestore)
      {
        tracker.needRestore = false;
        // Runs only when the session continues: saved pages are placed ahead of those recorded
        // since, so the order stays oldest first.
        if (!tracker.newSession && tracker.loadCachedSession(context) != null)
        {
          JSONArray saved = tracker.loadCachedSession(context).optJSONArray(strings[26]);
          if (saved != null)
          {
            ArrayList<PageRecord> restored = new ArrayList<PageRecord>();
            for (int i = 0; i < saved.length(); i++) {
              try
              {
                JSONObject item = saved.optJSONObject(i);
                if (item != null)
                {
                  // Each saved entry is an object whose first key is the page name and whose value
                  // is the duration; extra keys are ignored, and an unreadable entry is logged and
                  // skipped.
                  Iterator<String> keys = item.keys();
                  if (keys.hasNext())
                  {
                    String name = keys.next();
                    long duration = item.getLong(name);
                    restored.add(new PageRecord(name, duration));
                  }
                }
              }
              catch (Exception e)
              {
                Logger.error(strings[4], e.getMessage());
              }
            }
            restored.addAll(tracker.pageRecords);
            (tracker.pageRecords = new ArrayList<PageRecord>()).addAll(restored);
          }
        }
      }
      // Returns the object held in cachedSession, so the puts below update that copy in place.
      JSONObject session = tracker.loadCachedSession(context);
      if (session == null) {
        session = new JSONObject();
      }
      JSONArray pages = new JSONArray();
      // The page list is rebuilt from all of pageRecords and replaces the previously stored list.
      for (int index = 0; index < tracker.pageRecords.size(); index++)
      {
        PageRecord record = tracker.pageRecords.get(index);
        JSONObject entry = new JSONObject();
        try
        {
          entry.put(record.name, record.duration);
          pages.put(entry);
        }
        catch (JSONException e) {}
      }
      if (pages.length() > 0) {
        try
        {
          session.put(strings[26], pages);
        }
        catch (JSONException e) {}
      }
      if (session.length() > 0)
      {
        try
        {
          // Example: pauseTime 185400 and startTime 60000 give 125400 / 1000 = 125 s. With no
          // stored start, lastResumeTime becomes the start, and the duration is the elapsed
          // seconds, left at 10 when that gap is not positive.
          long startTime = SessionPrefs.getInstance().getLong(context, strings[6], 0L);
          long duration = 10L;
          if (startTime == 0L)
          {
            long elapsed = tracker.pauseTime - tracker.lastResumeTime;
            if (elapsed > 0L) {
              duration = elapsed / 1000L;
            }
            SessionPrefs.getInstance().putLong(context, strings[6], tracker.lastResumeTime);
          }
          else
          {
            duration = (tracker.pauseTime - startTime) / 1000L;
          }
          session.put(strings[25], duration);
          session.put(strings[7], DeviceInfo.getUid());
          session.put(strings[8], tracker.sessionId);
          putDateTime(session);
        }
        catch (Exception e) {}
        tracker.cachedSession = session;
        if (session != null) {
          try
          {
            // Records the byte length of the serialized session in the encoding named by
            // strings[27].
            ReportSender.recordSize(context, session.toString().getBytes(strings[27]).length);
          }
          catch (UnsupportedEncodingException e) {}
          catch (Exception e)
          {
            Logger.error(strings[4], e.getMessage());
          }
        }
        ReportSender.writeCache(context, strings[9], session);
      }
    }
  }
  
  /**
   * Returns false, with a log entry, when tracking is disabled, the context is null, or the
   * context is an Application; the caller's name is appended to the Application message.
   */
  private boolean checkContext(Context context, String caller)
  {
    if (!this.enabled)
    {
      Logger.warn(strings[4], strings[23]);
      return false;
    }
    if (context == null)
    {
      Logger.warn(strings[4], strings[22]);
      return false;
    }
    if ((context instanceof Application))
    {
      Logger.info(strings[4], new StringBuilder(strings[21]).append(caller).toString());
      return false;
    }
    return true;
  }
  
  /**
   * Reads the cache from ReportSender only while the in-memory copy is null; later calls return
   * the same object.
   */
  final JSONObject loadCachedSession(Context context)
  {
    if (this.cachedSession == null) {
      this.cachedSession = ReportSender.readCache(context, strings[9]);
    }
    return this.cachedSession;
  }
  
  public final void onResume(Context context)
  {
    if (!checkContext(context, strings[29])) {
      return;
    }
    resumeCalled = true;
    try
    {
      this.resumed = false;
    }
    catch (ClassCastException e) {}
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (this.resumed)
    {
      Logger.info(strings[4], strings[28]);
      return;
    }
    this.resumed = true;
    this.resumeTime = System.currentTimeMillis();
    // The context's class name becomes the current page, which onPause must match.
    this.currentPage = context.getClass().getName();
    try
    {
      this.executor.execute(new ResumeTask(this, context));
    }
    catch (Exception e) {}
  }
  
  /**
   * Same flow as onResume, but without checkContext and with a page name supplied by the caller,
   * which onPauseWithName must match exactly.
   */
  public final void onResumeWithName(Context context, String pageName)
  {
    if (this.resumed)
    {
      Logger.info(strings[4], strings[13]);
      return;
    }
    this.resumed = true;
    this.currentPage = pageName;
    this.resumeTime = System.currentTimeMillis();
    try
    {
      this.executor.execute(new ResumeTask(this, context));
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }
  
  public final void onPause(Context context)
  {
    if (!checkContext(context, strings[11])) {
      return;
    }
    pauseCalled = true;
    try
    {
      this.resumed = true;
    }
    catch (ClassCastException e) {}
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (!this.resumed)
    {
      Logger.info(strings[4], strings[10]);
      return;
    }
    this.resumed = false;
    String page = this.currentPage;
    // A pause for a page other than the one resumed logs a warning and records nothing, although
    // resumed has already been cleared.
    if ((page != null) && (page.equals(context.getClass().getName())))
    {
      this.pauseTime = System.currentTimeMillis();
      // Durations are whole seconds by integer division: 4999 ms records 4.
      long l = (this.pauseTime - this.resumeTime) / 1000L;
      PageRecord record = new PageRecord(this.currentPage, l);
      this.pageRecords.add(record);
      this.lastResumeTime = this.resumeTime;
      try
      {
        this.executor.execute(new PauseTask(this, context));
      }
      catch (Exception e)
      {
        return;
      }
    }
    else
    {
      Logger.warn(strings[4], strings[12]);
    }
  }
  
  public final void onPauseWithName(Context context, String pageName)
  {
    if (!this.resumed)
    {
      Logger.info(strings[4], strings[15]);
      return;
    }
    this.resumed = false;
    // Matches by the given name rather than by the context's class.
    if ((this.currentPage != null) && (this.currentPage.equals(pageName)))
    {
      this.pauseTime = System.currentTimeMillis();
      long l = (this.pauseTime - this.resumeTime) / 1000L;
      PageRecord record = new PageRecord(this.currentPage, l);
      this.pageRecords.add(record);
      try
      {
        this.executor.execute(new PauseTask(this, context));
      }
      catch (Exception e)
      {
        return;
      }
    }
    else
    {
      Logger.info(strings[4], strings[14]);
    }
  }
  
  /**
   * Closes the page still in front by recording its duration so far and queueing a pause task;
   * nothing happens when no page is resumed, and any exception is swallowed.
   */
  public final void endSession(Context context)
  {
    try
    {
      if ((this.currentPage != null) && (this.resumed))
      {
        this.pauseTime = System.currentTimeMillis();
        long l = (this.pauseTime - this.resumeTime) / 1000L;
        PageRecord record = new PageRecord(this.currentPage, l);
        this.pageRecords.add(record);
        this.executor.execute(new PauseTask(this, context));
      }
    }
    catch (Exception e) {}
  }
}
