/*
 * Sets up app-wide services when the process starts and holds the session state that screens reach
 * through getInstance. In the push process onCreate only sets the font. Elsewhere it also prepares
 * or copies the local database, fetches the DAOs, seeds the disease table and then replaces it
 * from the server, and starts image loading, crash handling, MusicPlayService and the SDKs.
 * Session data flows through loadCurrentUser, then loadRelations, then refreshBelovedUsers, which
 * derives the beloved names, tizhi names and disease ids from both; resetUserState runs them in
 * that order. saveUserData writes server user data through the DAOs and marks the login in
 * preferences, while logout clears the cached session. Memory listeners are held weakly and pruned
 * as their references clear.
 */
package com.telvenor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.telvenor.core.DataManager;
import com.telvenor.data.ApiClient;
import com.telvenor.manager.FavoritesManager;
import com.telvenor.model.Disease;
import com.telvenor.model.DiseaseListRoot;
import com.telvenor.model.Favorites;
import com.telvenor.model.ImageList;
import com.telvenor.model.LunarCalendar;
import com.telvenor.model.ShoppingCart;
import com.telvenor.model.UserAddress;
import com.telvenor.model.UserData;
import com.telvenor.model.UserOrder;
import com.telvenor.model.UserOrderItemInfo;
import com.telvenor.model.User_Person;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.User_User;
import com.telvenor.model.symptomdata.UserSymptomResult;
import com.telvenor.model.symptomdata.UserTaskLog;
import com.telvenor.model.user.DiseaseListModel;
import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.model.user.UserTizhiManually;
import com.telvenor.service.MusicPlayService;
import com.telvenor.storage.AppPreferences;
import com.telvenor.storage.DatabaseHelper;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.FontUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.JsonMapper;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.youzan.sdk.YouzanSDK;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TelvenorApplication extends MultiDexApplication {
	private static final String TAG = LogUtil.tag(TelvenorApplication.class);
	private static TelvenorApplication instance;
	private static final int THREAD_POOL_SIZE = 5;
	/**
	 * Created lazily by getThreadPool and stays null until its first call.
	 */
	private ExecutorService threadPool; // 线程池
	/**
	 * Filled with the package name; migrateLegacyDatabase appends the legacy file name to it.
	 */
	private static final String DB_PATH_FORMAT = "/data/data/%s/databases/";
	/**
	 * Names threads with a counter that starts at 1 and rises by one per thread, shared by every
	 * pool built with this factory.
	 */
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "Acme thread #"
					+ threadNumber.getAndIncrement());
		}
	};

	public DatabaseHelper dbHelper;
	/**
	 * Each DAO assigned in onCreate's try block stays null from the first getter that throws
	 * onward.
	 */
	public Dao<User_User, String> userDao;
	public Dao<User_Relation, String> relationDao;
	public Dao<User_Tizhi, String> tizhiDao;
	public Dao<Disease, String> diseaseDao;
	public Dao<ShoppingCart, String> cartDao;
	public Dao<LunarCalendar, String> calendarDao;
	public Dao<ImageList, String> imageDao;
	public Dao<Favorites, String> favoritesDao;
	public Dao<UserAddress, Integer> addressDao;
	public Dao<UserOrder, String> orderDao;
	public Dao<UserOrderItemInfo, String> orderItemDao;
	public Dao<UserTaskLog, Integer> taskLogDao;
	public Dao<UserSymptomResult, Integer> symptomResultDao;

	/**
	 * Null when logged out; set by loadCurrentUser and cleared by clearCurrentUser or logout.
	 */
	public User_User currentUser;

	/**
	 * 当前用户的关系人列表
	 */
	public List<User_Relation> relations;

	private DataManager dataManager;
	public AppPreferences userPrefs;

	public Uri avatarUri;
	public String draftText;
	public LocationClient locationClient;
	public Map attributes = new HashMap();
	/**
	 * Weak references do not keep a listener alive; removeMemoryListener and onLowMemory drop
	 * entries whose referent is gone.
	 */
	private ArrayList<WeakReference<MemoryListener>> memoryListeners;
	/**
	 * 记录最后活动时间
	 */
	public long lastActiveTime;

	/** 自动登录开关 */
	public boolean autoLogin;
	/** 消息通知 */
	public boolean notifyOn;
	/** 提示音 */
	public boolean soundOn;
	/** 震动 */
	public boolean vibrateOn;
	/** 调试模式 */
	public boolean debugMode;
	/** 首次运行 */
	public boolean firstRun;
	public boolean checkedUpdate;

	/** 疾病ID集，以逗号分隔 */
	public String diseaseIds;
	/** 体质名称集，格式为"阳虚,阴虚" */
	public String tizhiNames;
	/** 关注的人名称集，格式为"张三,李四,王五" */
	public String belovedNames;
	/** 关注的人列表 */
	public List<User_Person> belovedPersons;
	/** The family member followed in place of the user; none marks the user followed after a test. */
	public User_Relation belovedRelation;

	/**
	 * Set by the old screens when what others show has changed (the user's data, the home list,
	 * the plans, the user's tab), for them to load it again.
	 */
	public boolean needRefresh;
	public boolean homeRefreshState;
	public boolean planRefreshState;
	public boolean userRefreshState;
	/** A plan was ended or its status changed. */
	public boolean planStatusChanged;

	/**
	 * Sets all four refresh flags in one call, in the order data, home, plan, user.
	 */
	public void setRefreshState(boolean data, boolean home, boolean plan, boolean user) {
		needRefresh = data;
		homeRefreshState = home;
		planRefreshState = plan;
		userRefreshState = user;
	}

	public String defaultId = "-1";
	/** The person (the user or a family member) whose name the food pages show in their title. */
	public String selectedName;
	/** The collections list builds its greeting text once when this is set. */
	public boolean needGreeting;
	private Bundle extras;//存放额外的信息
	private Object tag;//用来存放一些临时性的对象
	/**
	 * Registered through addMemoryListener and called from onLowMemory.
	 */
	public interface MemoryListener {
		void onMemoryLow();
	}

	/**
	 * Null until onCreate passes the push-process check, so it stays null inside the push process.
	 */
	public static TelvenorApplication getInstance() {
		return instance;
	}

	/**
	 * <ul>
	 * <li>初始化字体和百度定位</li>
	 * <li>创建用户数据库，必要时迁移旧数据库并从assets复制预设数据库</li>
	 * <li>初始化图片加载、崩溃处理和音乐服务</li>
	 * <li>从服务端更新疾病列表</li>
	 * <li>初始化第三方SDK</li>
	 * </ul>
	 */
	@Override
	public void onCreate() {
		// The font setup comes before the push check, so it runs in every process of the app.
		super.onCreate();
		// 设置用户APP字体
		FontUtil.getInstance().init(this, "fonts/PingFangRegular.ttf");
		// 推送进程中不做初始化
		if (isPushProcess(TelvenorApplication.this))
			return;

		// Assigned only after the push check; everything below relies on it and on userPrefs.
		instance = this;
		userPrefs = AppPreferences.getInstance(instance);
		locationClient = new LocationClient(getApplicationContext());
		LogUtil.debug(TAG, "初始化百度定位");

		memoryListeners = new ArrayList<WeakReference<MemoryListener>>();
		/**
		 * 加载用户数据库
		 */
		dbHelper = DatabaseHelper.getInstance(this);
		// The app's database directory, e.g. "/data/data/com.telvenor/databases/", followed by the
		// name in R.string.dbname.
		String dbname = getDatabasePath(getString(R.string.dbname)).getPath();
		File dbfile = new File(dbname);
		// Runs only when the database file is absent. The legacy login is saved first. Opening the
		// helper then creates the file and its directory, and the asset copy overwrites that file,
		// which needs the directory to exist.
		if (!dbfile.exists()) {
			migrateLegacyDatabase();
			// The act of opening a writable database will create the
			// database and will trigger the database to be created.
			dbHelper.getWritableDatabase().close();
			copyDatabaseFromAssets();
		}

		// A failing getter is only logged, so it and the DAOs after it stay null.
		try {
			userDao = dbHelper.getUserDao();
			relationDao = dbHelper.getRelationDao();
			tizhiDao = dbHelper.getTizhiDao();
			diseaseDao = dbHelper.getDiseaseDao();
			imageDao = dbHelper.getImageDao();
			favoritesDao = dbHelper.getFavoritesDao();
			cartDao = dbHelper.getCartDao();
			addressDao = dbHelper.getAddressDao();
			orderDao = dbHelper.getOrderDao();
			orderItemDao = dbHelper.getOrderItemDao();
			taskLogDao = dbHelper.getTaskLogDao();
			symptomResultDao = dbHelper.getSymptomResultDao();
		} catch (SQLException e) {
			LogUtil.error(TAG, e.getMessage());
		}
		// Needs diseaseDao from the block above.
		seedDiseaseList();

		initImageLoader(getApplicationContext());

		installCrashHandler();

		startMusicService();

		// 从服务端获取最新的疾病列表json文件
		DiseaseListLoadTask diseaseListLoadTask = new DiseaseListLoadTask();
		// The server list replaces the seeded rows once the task's post step runs.
		diseaseListLoadTask.setContext(this);
		diseaseListLoadTask.execute();

		// 初始化有赞sdk
		YouzanSDK.init(this, "YOUR_YOUZAN_UA");

		// 初始化MagicWindow SDK
		MWConfiguration config = new MWConfiguration(this);
		config.setChannel("WanDouJia")
				.setDebugModel(true)
				// 调试模式
				.setPageTrackWithFragment(true) // Fragment纳入页面统计
				.setSharePlatform(2);

		MagicWindowSDK.initSDK(config);

	}

	/**
	 * Reads the legacy file, e.g. "/data/data/com.telvenor/databases/telvenor". It copies email
	 * and password from the user row with the newest lastactive into preferences, then deletes the
	 * file. An exception before the delete is logged and leaves the file in place.
	 */
	private void migrateLegacyDatabase() {
		// Save email and password from legacy database
		String dbname = String.format(DB_PATH_FORMAT, getPackageName())
				+ "telvenor";
		File dbfile = new File(dbname);
		if (dbfile.exists()) {
			try {
				SQLiteDatabase db = SQLiteDatabase.openDatabase(dbname, null,
						SQLiteDatabase.OPEN_READWRITE);

				Cursor cursor = db.query("user",
						new String[] { "email", "password" }, null, null, null,
						null, "lastactive DESC");
				// An empty user table leaves the stored login unchanged, but the file is still
				// deleted.
				if (cursor.moveToFirst()) {
					userPrefs.setEmail(cursor.getString(0));
					userPrefs.setPassword(cursor.getString(1));
				}
				cursor.close();
				db.close();

				dbfile.delete();
			} catch (Exception e) {
				LogUtil.error(TAG, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Replaces the default handler for all threads. It logs the full stack trace, starts a thread
	 * running its own message loop, waits two seconds and then ends the process with exit code 0.
	 */
	private void installCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				String trace = sw.toString();
				pw.close();
				// Write to log
				LogUtil.error(TAG, trace);

				new Thread() {
					@Override
					public void run() {
						// Looper.loop blocks, so this thread keeps running until the process
						// exits.
						Looper.prepare();
						Looper.loop();
					}
				}.start();
				// An interrupt only cuts the wait short; the exit still follows.
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
				}

				System.exit(0);
			}
		});
	}

	/**
	 * Static, so any context can call it. Sets thread priority 3, one cached size per image in
	 * memory, MD5-named disc cache files and last-in-first-out loading.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/**
	 * 加载assets中预设的疾病数据文件
	 */
	private void seedDiseaseList() {
		// Fills the disease table from the bundled diseaseList.json only when the table is empty.
		try {
			if (diseaseDao.countOf() == 0) {
				// run is called directly, not start, so parsing and inserts happen on the calling
				// thread and finish before onCreate continues.
				new Thread() {
					@Override
					public void run() {
						String json = AnalyticsUtil.readAsset(getApplicationContext(), "diseaseList.json");
						DiseaseListRoot root = JacksonUtil.getInstance().readValue(json, DiseaseListRoot.class);
						// A null root or an empty array skips seeding; the first failing insert
						// ends the rest of the loop.
						if (root != null && root.diseaseList.length > 0) {
							try {
								for (Disease d : root.diseaseList) {
									diseaseDao.createOrUpdate(d);
								}
							} catch (SQLException e) {
								LogUtil.error(TAG, e.getLocalizedMessage());
							}
						}
						super.run();
					}
				}.run();
			}
		} catch (SQLException e) {
			LogUtil.error(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * The pool holds five threads from THREAD_FACTORY and is reused by every later call.
	 */
	public ExecutorService getThreadPool() {
		if (null == threadPool) {
			threadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE,
					THREAD_FACTORY);
		}

		return threadPool;
	}

	/**
	 * Built on the first call and shared afterwards.
	 */
	public DataManager getDataManager() {
		if (dataManager == null) {
			dataManager = new DataManager(this);
		}
		return dataManager;
	}

	// 获取当前登录的用户
	public void loadCurrentUser() {
		// A login state of 0 always clears the user. Any other state keeps a user already loaded
		// and queries the database only when none is cached.
		if (userPrefs.getLoginState() == 0) {
			// 未登录
			currentUser = null;
		} else {
			if (currentUser == null) {
				String uid = userPrefs.getUid();
				// An empty stored uid, or no matching row, leaves currentUser null.
				if (!TextUtils.isEmpty(uid)) {
					try {
						currentUser = userDao
								.queryForFirst(userDao
										.queryBuilder()
										.where()
										.eq("uid", uid)
										.prepare());
					} catch (SQLException e) {
						LogUtil.error(TAG, e.getLocalizedMessage());
					}
				}
			}
		}
	}

	/**
	 * Loads only when no list is cached and a user is loaded, taking that user's rows whose status
	 * is not "0".
	 */
	public void loadRelations() {
		if (relations == null && currentUser != null) {
			try {
				relations = relationDao.queryBuilder().where()
						.eq("uid", currentUser.uid)
						.and().ne("status", "0").query();
			} catch (SQLException e) {
				LogUtil.error(TAG, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Forces loadCurrentUser to query again instead of keeping the cached user.
	 */
	public synchronized void clearCurrentUser() {
		currentUser = null;
		loadCurrentUser();
	}

	/**
	 * Drops the cached list so loadRelations reloads it for the current user.
	 */
	public synchronized void clearRelations() {
		relations = null;
		loadRelations();
	}

	/**
	 * Writes the relation, then puts it in the cached list in place of the first entry with the
	 * same rid; with no match the list is unchanged.
	 */
	public void updateRelation(User_Relation relation) {
		try {
			relationDao.update(relation);
			int count = relations.size();
			for (int i = 0; i < count; i++) {
				if (relations.get(i).rid.equals(relation.rid)) {
					relations.set(i, relation);
					break;
				}
			}
		} catch (SQLException e) {
			LogUtil.error(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Order matters: relations load for currentUser, and the beloved summaries read both.
	 */
	public void resetUserState() {
		clearCurrentUser();
		clearRelations();
		refreshBelovedUsers();
	}

	/**
	 * belovedNames is null before the first refresh, after logout, or when no user was loaded at
	 * the last refresh. A user with nobody beloved leaves it an empty string, so this does not
	 * refresh again.
	 */
	public void ensureBelovedNames() {
		if (belovedNames == null) {
			refreshBelovedUsers();
		}
	}

	/**
	 * Rebuilds the beloved people and merges their tizhi names and disease ids. E.g. a beloved
	 * user with tizhi "阳虚" and diseases "3,5", plus a beloved relation with "阳虚" and "5,7", give
	 * tizhiNames "阳虚" and diseaseIds "3,5,7".
	 */
	public void refreshBelovedUsers() {
		// Stays as this empty string, not null, when a user is loaded but nobody ends up beloved.
		belovedNames = "";

		List<String> names = new ArrayList<String>();
		List<String> tizhis = new ArrayList<String>();
		List<String> diseases = new ArrayList<String>();
		belovedPersons = new ArrayList<User_Person>();

		// With no user, all three summaries become null and belovedPersons stays empty.
		if (currentUser == null) {
			tizhiNames = null;
			diseaseIds = null;
			belovedNames = null;
		} else {
			// The user's values go in first without duplicate checks. A tizhi of "N" and diseases
			// of "0" are skipped.
			if ("1".equals(currentUser.beloved)) {
				names.add(currentUser.name);
				String currentUserTizhi = currentUser.tizhi;
				if (!TextUtils.isEmpty(currentUserTizhi)
						&& !currentUserTizhi.equals("N")) {
					tizhis.add(currentUserTizhi);
				}

				String currentUserDiseaseIds = currentUser.diseases;
				if (!TextUtils.isEmpty(currentUserDiseaseIds)
						&& !currentUserDiseaseIds.equals("0")) {
					String[] arr = currentUserDiseaseIds.split(",");
					for (String currentUserDiseaseId : arr) {
						diseases.add(currentUserDiseaseId);
					}
				}
				belovedPersons.add(currentUser);
			}

			// Relation values are added only if not already present, so the relations add no
			// repeats.
			if (relations != null && relations.size() > 0) {
				for (User_Relation rel : relations) {
					if ("1".equals(rel.beloved)) {
						names.add(rel.name);
						String relationTizhi = rel.tizhi;
						if (!TextUtils.isEmpty(relationTizhi)
								&& !relationTizhi.equals("N")
								&& !tizhis.contains(relationTizhi))
							tizhis.add(relationTizhi);

						String relationDiseaseIds = rel.diseases;
						if (!TextUtils.isEmpty(relationDiseaseIds)
								&& !relationDiseaseIds.equals("0")) {
							String[] arr = relationDiseaseIds.split(",");
							for (String relationDiseaseId : arr) {
								if (!diseases.contains(relationDiseaseId)) {
									diseases.add(relationDiseaseId);
								}
							}
						}
						belovedPersons.add(rel);
					}
				}
			}

			// If nobody is beloved but the user took the tizhi test or set no disease, the user is
			// marked beloved and saved before its values are added.
			if (names.size() <= 0
					&& (currentUser.isTestTizhi() || currentUser
							.isSetNoDisease())) {
				try {
					currentUser.beloved = "1";
					userDao.update(currentUser);
				} catch (SQLException e) {
					LogUtil.error(TAG, e.getLocalizedMessage());
				}
				names.add(currentUser.name);
				String currentUserTizhi = currentUser.tizhi;
				if (!TextUtils.isEmpty(currentUserTizhi)
						&& !currentUserTizhi.equals("N")) {
					tizhis.add(currentUserTizhi);
				}

				String currentUserDiseaseIds = currentUser.diseases;
				if (!TextUtils.isEmpty(currentUserDiseaseIds)
						&& !currentUserDiseaseIds.equals("0")) {
					String[] arr = currentUserDiseaseIds.split(",");
					for (String currentUserDiseaseId : arr) {
						diseases.add(currentUserDiseaseId);
					}
				}
				belovedPersons.add(currentUser);
			}

			// Joined with commas, e.g. names A and B give "A,B"; an empty tizhi or disease list
			// makes its field null.
			if (names.size() > 0)
				belovedNames = AnalyticsUtil.join(names, ",");
			if (tizhis.size() > 0)
				tizhiNames = AnalyticsUtil.join(tizhis, ",");
			else
				tizhiNames = null;
			if (diseases.size() > 0)
				diseaseIds = AnalyticsUtil.join(diseases, ",");
			else
				diseaseIds = null;
		}
	}

	/**
	 * Clears the cached session and marks preferences logged out, with an empty sync token and no
	 * auto login. The stored uid is left as it was.
	 */
	public void logout() {
		currentUser = null;
		relations = null;
		belovedNames = null;
		tizhiNames = null;
		diseaseIds = null;
		userPrefs.setLoginState(0);
		userPrefs.setSyncToken("");
		userPrefs.setAutoLogin(false);
	}

	/**
	 * Null is ignored; adding the same listener twice makes two entries, so onLowMemory calls it
	 * twice.
	 */
	public void addMemoryListener(MemoryListener listener) {
		if (listener != null)
			memoryListeners.add(new WeakReference<MemoryListener>(listener));
	}

	/**
	 * Copies the bundled database named by R.string.dbname onto the database path in 4 KB chunks;
	 * an IOException is only logged.
	 */
	private void copyDatabaseFromAssets() {
		try {
			String filename = getString(R.string.dbname);
			InputStream is = getAssets().open(filename);
			OutputStream os = new FileOutputStream(getDatabasePath(filename));

			byte[] buffer = new byte[1024 * 4];
			int size;
			// read returns -1 at end of stream, which ends the loop.
			while ((size = is.read(buffer)) > 0) {
				os.write(buffer, 0, size);
			}
			os.flush();
			os.close();
			is.close();
		} catch (IOException e) {
			LogUtil.error(TAG, e.getMessage());
		}
	}

	/**
	 * Returns only whether data was non-null. A database error is logged and skips the remaining
	 * steps, but the result stays the same.
	 */
	public boolean saveUserData(UserData data, String password) {
		boolean validUserData = data != null;

		try {
			// Reached with a user only; the uid and login state 1 are stored after the row is
			// written, so loadCurrentUser can find it.
			if (data != null && data.user != null) {
				// Save current user
				User_User local_user = userDao.queryForId(data.user.uid);

				// An existing row keeps its other fields; only the copied ones and the given
				// password change.
				if (local_user != null) {
					local_user.name = data.user.name;
					local_user.password = password;
					local_user.email = data.user.email;
					local_user.birthday = data.user.birthday;
					local_user.gender = data.user.gender;
					local_user.province = data.user.province;
					local_user.city = data.user.city;
					local_user.mobile = data.user.mobile;
					local_user.head_image = data.user.head_image;
					local_user.tizhi = data.user.tizhi;
					// A source of 0 is stored as 1, and the existing row is also marked as locally
					// changed; a new row below gets 1 without that mark.
					if (data.user.tizhi_source == 0) {
						// 体质来源为0时重置为1
						local_user.tizhi_source = 1;
						local_user.has_local_change = "1";
					} else {
						local_user.tizhi_source = data.user.tizhi_source;
					}
					userDao.update(local_user);
				} else {
					data.user.password = password;

					if (data.user.tizhi_source == 0) {
						// 体质来源为0时重置为1
						data.user.tizhi_source = 1;
					}
					userDao.create(data.user);
				}

				// 将用户收藏的食物保存到收藏中
				Favorites f = new Favorites();
				// One object is refilled and saved for each food id, with id uid + "foods" + id.
				// E.g. uid "u1" and "454,452" save "u1foods454", then "u1foods452".
				if (!TextUtils.isEmpty(data.user.favoriteFoods)) {
					String foods = data.user.favoriteFoods; // 格式：454,452
					if (foods.contains(",")) {
						String[] foodId = foods.split(",");
						for (String s : foodId) {
							f.id = data.user.uid + "foods" + s;
							f.favorite_id = Integer.valueOf(s);
							f.favorite_type = "foods";
							f.uid = data.user.uid;
							f.status = 1;
							f.add_time = Constant.dateFormat01
									.format(new Date());
							f.has_local_change = "0";
							// 存入新的收藏
							FavoritesManager.getInstance()
									.saveFavorites(f);
						}
					} else {
						f.id = data.user.uid + "foods" + foods;
						f.favorite_id = Integer.valueOf(foods);
						f.favorite_type = "foods";
						f.uid = data.user.uid;
						f.status = 1;
						f.add_time = Constant.dateFormat01.format(new Date());
						f.has_local_change = "0";
						// 存入新的收藏
						FavoritesManager.getInstance()
								.saveFavorites(f);
					}
				}

				userPrefs.setUid(data.user.uid);
				userPrefs.setLoginState(1); // 用户已登录
			}

			// Relations are matched by rid. A known one takes the server fields, status included;
			// a new one is created with addtime set to now.
			if (data != null && data.relation != null
					&& data.relation.length > 0) {
				// Save family members
				for (User_Relation rel : data.relation) {
					User_Relation local_relation;
					local_relation = relationDao.queryForId(rel.rid);
					if (local_relation != null) {
						local_relation.name = rel.name;
						local_relation.gender = rel.gender;
						local_relation.birthday = rel.birthday;
						local_relation.diseases = rel.diseases;
						local_relation.province = rel.province;
						local_relation.city = rel.city;
						local_relation.head_image = rel.head_image;
						local_relation.tizhi = rel.tizhi;
						local_relation.status = rel.status;
						if (rel.tizhi_source == 0) {
							// 体质来源为0时重置为1
							local_relation.tizhi_source = 1;
							local_relation.has_local_change = "1";
						} else {
							local_relation.tizhi_source = rel.tizhi_source;
						}
						relationDao.update(local_relation);
					} else {

						if (rel.tizhi_source == 0) {
							// 体质来源为0时重置为1
							rel.tizhi_source = 1;
						}

						rel.addtime = Constant.dateFormat01.format(new Date());
						relationDao.create(rel);
					}
				}

			}

			// Each of the three tizhi arrays is written with createOrUpdate, skipping null
			// entries.
			if (data != null && data.tizhi != null && data.tizhi.length > 0) {
				for (User_Tizhi t : data.tizhi) {
					if (t != null)
						tizhiDao.createOrUpdate(t);
				}
			}

			if (data != null && data.simpleTizhis != null
					&& data.simpleTizhis.length > 0) {
				for (UserSimpleTizhi t : data.simpleTizhis) {
					if (t != null)
						dbHelper.getSimpleTizhiDao().createOrUpdate(t);
				}
			}

			if (data != null && data.manuallyTizhis != null
					&& data.manuallyTizhis.length > 0) {
				for (UserTizhiManually t : data.manuallyTizhis) {
					if (t != null)
						dbHelper.getManualTizhiDao().createOrUpdate(t);
				}
			}

		} catch (SQLException e) {
			LogUtil.error(TAG, e.getLocalizedMessage());
		}

		return validUserData;
	}

	/**
	 * Removes every entry for this listener and any cleared reference; the index moves on only
	 * past entries that stay.
	 */
	public void removeMemoryListener(MemoryListener listener) {
		if (listener != null) {
			for (int i = 0; i < memoryListeners.size();) {
				MemoryListener l = memoryListeners.get(i).get();
				if (l == null || l == listener) {
					memoryListeners.remove(i);
				} else {
					i++;
				}
			}
		}
	}

	/**
	 * Notifies each live listener in registration order and drops cleared references along the
	 * way.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();

		for (int i = 0; i < memoryListeners.size();) {
			MemoryListener l = memoryListeners.get(i).get();
			if (l == null) {
				memoryListeners.remove(i);
			} else {
				l.onMemoryLow();
				i++;
			}
		}
	}

	/**
	 * Sets only the in-memory flags; nothing here writes them to preferences.
	 */
	public void setFlags(boolean autoLogin, boolean notifyOn,
			boolean soundOn, boolean vibrateOn) {
		this.autoLogin = autoLogin;
		this.notifyOn = notifyOn;
		this.soundOn = soundOn;
		this.vibrateOn = vibrateOn;
	}

	public static final boolean isPushProcess(Context context) {
		// For package com.telvenor this is "com.tgx.sdk.push.com.telvenor.MasterService". A null
		// process name compares unequal, so the result is false.
		String masterProcessName = "com.tgx.sdk.push." + context.getPackageName() + ".MasterService";
		if (masterProcessName.equals(getCurrentProcessName(context))) {
			// Push process
			return true;
		}
		return false;
	}

	/**
	 * Returns the name of the running process whose pid matches this one, or null when none
	 * matches.
	 */
	private static String getCurrentProcessName(final Context context) {
		int pid = android.os.Process.myPid();
		final ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (final ActivityManager.RunningAppProcessInfo processInfo : manager
				.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Replaces the disease table with the server's list.
	 */
	private final class DiseaseListLoadTask extends
			BaseAsyncTask<Context, String, String, String> {

		@Override
		public boolean onPreExecute(Context t) {
			return super.onPreExecute(t);
		}

		@Override
		public String doInBackground(String... uri) throws Exception {
			// A null or empty response becomes StringUtil.EMPTY.
			String result = ApiClient.getInstance(
					getApplicationContext()).fetchDiseaseList();
			return (TextUtils.isEmpty(result) ? StringUtil.EMPTY
					: result);
		}

		@Override
		public boolean onPostExecute(Context t, final String result) {
			// Only a parsed, non-empty list clears and refills the table; an empty list keeps the
			// existing rows.
			DiseaseListModel diseaseListmodel = JsonMapper.mapper.readValue(
					result, DiseaseListModel.class);
			if (null != diseaseListmodel
					&& null != diseaseListmodel.diseaseList
					&& diseaseListmodel.diseaseList.size() > 0) {
				List<Disease> list = diseaseListmodel.diseaseList;
				try {
					// All rows are deleted before inserting. A row that fails to insert is printed
					// and skipped, and the others still go in.
					diseaseDao.deleteBuilder().delete();
					if (null != list && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							try {
								diseaseDao.createOrUpdate(list.get(i));
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			return super.onPostExecute(t, result);
		}

		@Override
		public boolean onException(Context t, Exception ex) {
			return super.onException(t, ex);
		}

	}

	/**
	 * Started as well as bound, so the service keeps running when the binding ends; musicService
	 * is set only once the connection reports in.
	 */
	public void startMusicService() {
		Intent intent=new Intent(this,MusicPlayService.class);
		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Null until onServiceConnected has run.
	 */
	public MusicPlayService getMusicService() {
		return musicService;
	}

	private MusicPlayService musicService;
	public void setMusicService(MusicPlayService musicService) {
		this.musicService = musicService;
	}
	private ServiceConnection serviceConnection=new ServiceConnection() {
		// A disconnect leaves the field holding the old service.
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a LocalBinder sets the service; any other binder is ignored.
			if (service instanceof MusicPlayService.LocalBinder){
				musicService=((MusicPlayService.LocalBinder) service).getService();
				musicService.setContext(getApplicationContext());
			}
		}
	};

	/**
	 * A single slot; each call replaces the Bundle held before.
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * 获取存放的bundle数据
	 */
	public Bundle getExtras() {
		return extras;
	}

	/**
	 * A single slot for a temporary object; each call replaces the previous one.
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
}
