/*
 * Extends the base com.telvenor.TelvenorApplication and owns process-wide state: the signed-in
 * user and token, the ConfigStore settings, the database helper, tracked activities and the bound
 * music service. onCreate fills this state in a fixed order. It publishes the singleton, loads
 * settings and token, migrates legacy files and preferences, restores the saved user, then starts
 * the SDKs. Afterwards login, logout, setToken and setUser change the user state, writing the uid
 * and token through settings.
 */
package com.telvenor.application;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;

import com.telvenor.dao.UserDao;
import com.telvenor.entity.push.PushBean;
import com.telvenor.entity.user.User;
import com.telvenor.event.LoginEvent;
import com.telvenor.service.MusicPlayService;
import com.telvenor.storage.ConfigStore;
import com.telvenor.storage.DatabaseHelper;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.AppLifecycleTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.PushHelper;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.YouzanHelper;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TelvenorApplication extends com.telvenor.TelvenorApplication {



  /**
   * Registered once in onCreate; isForeground and isBackground read it, so both need onCreate to
   * have run.
   */
  AppLifecycleTracker lifecycleTracker;
  private static final String databaseDirFormat = "/data/data/%s/databases/";
  private static final String prefsDirFormat = "/data/data/%s/shared_prefs/";
  /**
   * Set in onCreate; getInstance returns null before that.
   */
  private static TelvenorApplication instance;
  private User user;
  private String token;
  // 访问存储
  private ConfigStore settings;
  private DatabaseHelper databaseHelper;
  /**
   * Activities finished by exit; removeActivity takes one out of this list and finishes it.
   */
  private List<Activity> activities = new ArrayList();
  /**
   * A separate group that finishSecondaryActivities finishes together, without ending the process.
   */
  private List<Activity> secondaryActivities = new ArrayList();
  private MusicPlayService musicService;
  /**
   * Fills musicService once the bind from startMusicService connects; until then getMusicService
   * returns null.
   */
  private ServiceConnection musicConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      // Only the in-process LocalBinder gives a direct service reference; any other binder leaves
      // musicService unset.
      if (iBinder instanceof MusicPlayService.LocalBinder) {
        musicService = ((MusicPlayService.LocalBinder) iBinder).getService();
        // Hands the service the application context rather than an activity's.
        musicService.setContext(getApplicationContext());
      }
    }

    @Override public void onServiceDisconnected(ComponentName componentName) {
    }
  };
  PushBean pushBean;

  /**
   * Registers the social share app keys in the constructor, which runs before onCreate and so
   * before ShareHelper.initUmeng.
   */
  public TelvenorApplication() {
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
        "http://sns.whalecloud.com/sina2/callback");
    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
  }

  public static TelvenorApplication getInstance() {
    return instance;
  }

  /**
   * 设置user，为null时忽略
   */
  public void setUser(User user) {
    // A null user is ignored, so logout is the path that clears the user.
    if (user != null) {
      this.user = user;
    }
  }

  public void addActivity(Activity activity) {
    activities.add(activity);
  }

  public void addSecondaryActivity(Activity activity) {
    secondaryActivities.add(activity);
  }

  /**
   * The service is both started and bound. Starting keeps it alive when nothing is bound, and
   * BIND_AUTO_CREATE creates it if it is not running. The old class's onCreate calls it, so the
   * service is started and bound once, through this class's connection.
   */
  @Override
  public void startMusicService() {
    Intent playIntent = new Intent(this, MusicPlayService.class);
    //开启播放服务
    super.startService(playIntent);
    //绑定歌曲播放服务
    super.bindService(playIntent, musicConnection, BIND_AUTO_CREATE);
  }

  /**
   * Also assigns databaseHelper, so getDatabaseHelper returns null until this has run. It reads
   * settings, so settings must already be assigned, as onCreate ensures.
   */
  public void cleanupLegacyFiles() {
    databaseHelper = DatabaseHelper.getInstance(this);
    // 清掉老版本的SharedPreferences
    String deprecatedPrefsPath =
        String.format(prefsDirFormat, getPackageName()) + "TelvenorConfig.xml";
    // Deletes the legacy preferences file, and below it the legacy database, by fixed path under
    // the app's data directory if they exist.
    File deprecatedPrefsFile = new File(deprecatedPrefsPath);
    if (deprecatedPrefsFile.exists()) {
      deprecatedPrefsFile.delete();
    }
    // 清掉老版本的db
    String deprecatedDbPath =
        String.format(databaseDirFormat, getPackageName()) + "dailylife.db";
    File deprecatedDbFile = new File(deprecatedDbPath);
    if (deprecatedDbFile.exists()) {
      deprecatedDbFile.delete();
    }
    // 首次安装时创建db
    String dbpath = getDatabasePath("daily_life.db").getPath();
    File file = new File(dbpath);
    // When the database file does not exist yet, the helper is asked for a writable database,
    // which is closed at once.
    if (!file.exists()) {
      databaseHelper.getWritableDatabase().close();
    }
    // The copy flag guards a one-time migration of single-choice selections into the multi-choice
    // form; setting it true at the end makes the block run only once.
    if (!settings.isCopy()) {
      // 兼容老版本多选吃饭功能
      // 升级版本 把单选mode转为新的多选mode
      int mealSelectedUserId = settings.getEatSelectUser();
      settings.clearEatSelectUser();
      // The single id becomes a one-item string; for example, user id 7 is stored as "7".
      settings.setEatSelectUsers(mealSelectedUserId + "");

      int goodsSelectUser = settings.getGoodsSelectUser();
      settings.clearGoodsSelectUser();
      settings.setGoodsSelectUsers(goodsSelectUser + "");

      settings.setCopy(true);
    }
  }

  /**
   * 登录：利用返回数据设置本地user
   */
  public void login(User user) {
    // Persists the uid first so a later loadSavedUser or refreshUser finds this user. The token is
    // not set here; setToken stores it.
    settings.setUid(user.getUid());
    UserDao.getInstance().save(user);
    this.user = user;
    EventBus.getDefault().post(new LoginEvent());
    // The token sync runs only after the user field and the login event are in place.
    YouzanHelper.syncToken(this,false);
    onUserChanged();
  }

  public void exit() {
    // Flushes analytics before the activities close and the process exits.
    AnalyticsUtil.flushData(getBaseContext());
    for (Activity activity : activities) {
      if (activity != null) {
        activity.finish();
      }
    }
    // Ends the process outright, so no code after exit runs.
    System.exit(0);
  }

  public void finishSecondaryActivities() {
    for (Activity activity : secondaryActivities) {
      if (activity != null) {
        activity.finish();
      }
    }
  }

  /**
   * Both untracks and finishes the activity; null is ignored.
   */
  public void removeActivity(Activity activity) {
    if (activity != null) {
      activities.remove(activity);
      activity.finish();
    }
  }

  public void removeSecondaryActivity(Activity activity) {
    if (activity != null) {
      secondaryActivities.remove(activity);
      activity.finish();
    }
  }

  public String getToken() {
    return token;
  }

  public DatabaseHelper getDatabaseHelper() {
    return databaseHelper;
  }

  public MusicPlayService getMusicService() {
    return musicService;
  }

  @Override
  public void onCreate() {
    // The base setup runs first, ahead of the lifecycle trackers and SDK initialisation below.
    super.onCreate();
    registerActivityLifecycleCallbacks(com.github.anzewei.parallaxbacklayout.ParallaxHelper.getInstance());
    // The guard means the tracker is created and registered only once.
    if (lifecycleTracker == null) {
      lifecycleTracker = new AppLifecycleTracker();
      registerActivityLifecycleCallbacks(lifecycleTracker);
    }
    instance = this;
    // settings and token must be ready before cleanupLegacyFiles and loadSavedUser, which both
    // read settings.
    settings = ConfigStore.getInstance();
    token = settings.getAuth();
    cleanupLegacyFiles();
    loadSavedUser();
    YouzanHelper.initSdk(this);
    AnalyticsUtil.initAnalytics(this);
    ShareHelper.initUmeng(this);
    PushHelper.initPush(this);
    // A failure from feedback initialisation is caught and dropped, so onCreate still completes.
    try {
      FeedbackManager.getInstance().initFeedback(this);
    } catch (Exception exception) {

    }
  }

  public ConfigStore getSettings() {
    return settings;
  }

  public PushBean getPushBean() {
    return pushBean;
  }

  public User getCurrentUser() {
    return user;
  }

  /**
   * 从本地读取已保存的用户
   */
  public void loadSavedUser() {
    int uid = settings.getUid();
    // Reads the user saved under the stored uid, together with its relations.
    user = UserDao.getInstance().getUserWithRelations(uid);
    onUserChanged();
  }

  public boolean isForeground() {
    return lifecycleTracker.isForeground();
  }

  public boolean isBackground() {
    return lifecycleTracker.isBackground();
  }

  public void logout() {
    // The base logout runs first. Then the uid, auth, saved name and selections are reset, and the
    // in-memory token and user are cleared.
    super.logout();
    settings.setUid(0);
    settings.setAuth("");
    settings.setSolarName("");
    settings.clearEatSelectUsers();
    settings.clearGoodsSelectUsers();
    settings.setHasClickDisease(false);
    token = "";
    user = null;
  }

  /**
   * Empty here; login and loadSavedUser call it after the user changes, and refreshUser does not.
   */
  public void onUserChanged() {
  }

  public void refreshUser() {
    int uid = settings.getUid();
    user = UserDao.getInstance().getUserWithRelations(uid);
  }

  /**
   * Keeps the in-memory token and the stored auth in step.
   */
  public void setToken(String token) {
    this.token = token;
    settings.setAuth(token);
  }

  public void setPushBean(PushBean bean) {
    this.pushBean = bean;
  }
}
