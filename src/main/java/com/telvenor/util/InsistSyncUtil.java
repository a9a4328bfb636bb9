package com.telvenor.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.Splash;
import com.telvenor.data.ApiClient;
import com.telvenor.db.GoodHabitInsistDao;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.planv3.PlanUpdateModel;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.service.UploadService;
import com.telvenor.storage.AppPreferences;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * Check-ins and reminders of the old plan and habit screens. A check-in of a method is kept in
 * the local history (HabitsHistory, marked for upload) and sent to the server as a task result.
 * Reminders are daily alarms at the method's or habit's push time ("HH:mm"), a daily habit
 * reminder and, while the user has no constitution, a monthly one to take the test; when one goes
 * off, RemindReceiver shows a notification that opens the app.
 */
public class InsistSyncUtil {

    private static final String TAG = LogUtil.tagOf(InsistSyncUtil.class);

    private static final String EXTRA_TITLE = "remind_title";
    private static final String EXTRA_TEXT = "remind_text";
    private static final String EXTRA_ID = "remind_id";
    private static final String UPLOAD_INSIST = "upload_new_add_good_insist";

    // ---------------- check-ins ----------------

    /**
     * Keeps today's check-in of the method in the local history, marked for upload.
     */
    public static void saveCheckIn(Context context, MethodModelV3 method) {
        if (method == null) {
            return;
        }
        HabitsHistory history = new HabitsHistory();
        history.hasLocalChange = 1;
        history.taskId = method.methodId;
        history.cateId = method.planId;
        history.title = method.name;
        history.content = method.pushContent;
        history.type = parseInt(method.methodType);
        history.valuationDay = method.valuationDay;
        history.doTime = System.currentTimeMillis() / 1000L;
        TelvenorApplication app = TelvenorApplication.getInstance();
        history.uid = app.currentUser != null ? app.currentUser.uid : method.uid;
        try {
            TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), HabitsHistory.class);
            @SuppressWarnings("unchecked")
            Dao<HabitsHistory, Integer> dao = app.dbHelper.getDao(HabitsHistory.class);
            dao.create(history);
        } catch (SQLException e) {
            LogUtil.error(TAG, "check-in not saved", e);
        }
    }

    /**
     * Sends the check-in of the method to the server (off the main thread).
     */
    public static void syncCheckIn(final Context context, final MethodModelV3 method) {
        if (method == null) {
            return;
        }
        final String doTime = String.valueOf(System.currentTimeMillis() / 1000L);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = ApiClient.getInstance(context).submitTaskResult(method.methodId, doTime,
                        method.planId, method.methodType, method.methodId);
                LogUtil.debug(TAG, "check-in sent: " + reply);
            }
        }).start();
    }

    /**
     * A method finished from its detail page counts as its check-in.
     */
    public static void syncMethodFinished(Context context, MethodModelV3 method) {
        syncCheckIn(context, method);
    }

    // ---------------- method reminders ----------------

    public static void setRemind(Context context, MethodModelV3 method) {
        if (method == null || TextUtils.isEmpty(method.pushTime)) {
            return;
        }
        String text = TextUtils.isEmpty(method.pushContent) ? "该做“" + method.name + "”了" : method.pushContent;
        schedule(context, methodKey(method), method.pushTime, method.name, text);
    }

    public static void cancelRemind(Context context, MethodModelV3 method) {
        if (method != null) {
            cancel(context, methodKey(method));
        }
    }

    // ---------------- habit reminders ----------------

    /**
     * Sets the habit's daily reminder when it is subscribed, has a push time and its pushes are
     * not turned off; otherwise removes it.
     */
    public static void updateInsist(Context context, GoodHabitInsist insist, String uid) {
        if (insist == null) {
            return;
        }
        if (TextUtils.equals(insist.isSubscribe, "1") && !TextUtils.equals(insist.isClosePush, "1")
                && !TextUtils.isEmpty(insist.pushTime)) {
            setAlarm(context, insist, uid);
        } else {
            cancelAlarm(context, insist, uid);
        }
    }

    public static void setAlarm(Context context, GoodHabitInsist insist, String uid) {
        if (insist == null || TextUtils.isEmpty(insist.pushTime)) {
            return;
        }
        String text = TextUtils.isEmpty(insist.pushContent) ? "该坚持“" + insist.title + "”了" : insist.pushContent;
        schedule(context, insistKey(insist, uid), insist.pushTime, insist.title, text);
    }

    public static void cancelAlarm(Context context, GoodHabitInsist insist, String uid) {
        if (insist != null) {
            cancel(context, insistKey(insist, uid));
        }
    }

    public static void setInsistAlarm(Context context, GoodHabitInsist insist, String uid) {
        updateInsist(context, insist, uid);
    }

    public static void cancelInsistAlarm(Context context, GoodHabitInsist insist, String uid) {
        cancelAlarm(context, insist, uid);
    }

    /**
     * Asks UploadService to send the habits changed here.
     */
    public static void uploadInsist(Context context, GoodHabitInsist insist, String uid) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(UploadService.KEY_TYPE, UPLOAD_INSIST);
        context.startService(intent);
    }

    /**
     * Sets the reminders of all habits the signed-in user keeps (after the first test or a new
     * sign-in).
     */
    public static void init(Context context) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        String uid = app.currentUser != null ? app.currentUser.uid : "";
        for (GoodHabitInsist insist : GoodHabitInsistDao.getInstance().getAllInsists()) {
            updateInsist(context, insist, uid);
        }
    }

    /**
     * The user's constitution was set for the first time: their habit reminders start.
     */
    public static void onTizhiFirstSet(Context context) {
        init(context);
    }

    /**
     * The user's constitution is known now: the reminder to take the test stops and the habit
     * reminders are set.
     */
    public static void onTizhiSet(Context context, String uid) {
        cancel(context, tizhiKey(uid));
        store(context).edit().putBoolean("tizhi_reminder_" + uid, false).apply();
        init(context);
    }

    public static void sync(Context context, String uid) {
        onTizhiSet(context, uid);
    }

    /**
     * The user has no constitution yet: they are reminded to take the test.
     */
    public static void setTizhiTestReminder(Context context, String uid) {
        store(context).edit().putBoolean("tizhi_reminder_" + uid, true).apply();
    }

    /**
     * Reminds the user to take the constitution test every 30 days from startMillis.
     */
    public static void scheduleTizhiTestReminder(Context context, String uid, long startMillis) {
        long interval = 30 * AlarmManager.INTERVAL_DAY;
        scheduleAt(context, tizhiKey(uid), startMillis + interval, interval, "体质测试",
                "还没有做体质测试？测一测，看看适合你的生活方式");
    }

    /**
     * Reminds the user once a day, from startMillis, to keep up their habits.
     */
    public static void scheduleHourlyReminder(Context context, String uid, long startMillis) {
        scheduleAt(context, "daily-" + uid, startMillis + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                "过日子", "今天的好习惯坚持了吗？");
        AppPreferences.getInstance(context).setHourlyReminderSet(true);
    }

    // The times and symptoms below are kept for the user (per uid) in the "insist" settings.

    public static void saveStartTime(Context context, String uid, long millis) {
        store(context).edit().putLong("start_time_" + uid, millis).apply();
    }

    public static void saveNoRelationStartTime(Context context, String uid, long millis) {
        store(context).edit().putLong("no_relation_start_time_" + uid, millis).apply();
    }

    public static void recordFirstTest(Context context, String uid, long millis) {
        store(context).edit().putLong("first_test_" + uid, millis).apply();
    }

    public static void recordFirstTestWithoutRelation(Context context, String uid, long millis) {
        store(context).edit().putLong("first_test_no_relation_" + uid, millis).apply();
    }

    /** The symptom the user now follows. */
    public static void syncSymptom(Context context, String uid, String symptomId, String symptomName) {
        store(context).edit().putString("symptom_id_" + uid, symptomId)
                .putString("symptom_name_" + uid, symptomName).apply();
    }

    /** The user ended the plan: its symptom is no longer followed. */
    public static void syncPlanEnd(Context context, PlanUpdateModel plan) {
        store(context).edit().remove("symptom_id_" + plan.uid).remove("symptom_name_" + plan.uid).apply();
    }

    public static void syncSymptomId(Context context, String uid, String symptomId) {
        store(context).edit().putString("symptom_id_" + uid, symptomId).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("insist", Context.MODE_PRIVATE);
    }

    private static String tizhiKey(String uid) {
        return "tizhi-" + uid;
    }

    // ---------------- alarms ----------------

    private static String methodKey(MethodModelV3 method) {
        return "method-" + method.planId + "-" + method.methodId + "-" + method.methodType;
    }

    private static String insistKey(GoodHabitInsist insist, String uid) {
        return "insist-" + uid + "-" + insist.habitId;
    }

    /**
     * A daily alarm at time ("HH:mm"), the next one today or tomorrow.
     */
    private static void schedule(Context context, String key, String time, String title, String text) {
        int minutes = minutesOf(time);
        if (minutes < 0) {
            LogUtil.warn(TAG, "no reminder time: " + time);
            return;
        }
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, minutes / 60);
        at.set(Calendar.MINUTE, minutes % 60);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        scheduleAt(context, key, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, title, text);
    }

    /**
     * An alarm at firstMillis, repeated every intervalMillis.
     */
    private static void scheduleAt(Context context, String key, long firstMillis, long intervalMillis,
                                   String title, String text) {
        Intent intent = alarmIntent(context, key);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        PendingIntent pending = PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis, intervalMillis, pending);
    }

    private static void cancel(Context context, String key) {
        PendingIntent pending = PendingIntent.getBroadcast(context, key.hashCode(), alarmIntent(context, key),
                PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarms.cancel(pending);
            pending.cancel();
        }
    }

    private static Intent alarmIntent(Context context, String key) {
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.setAction("com.telvenor.REMIND." + key);
        intent.putExtra(EXTRA_ID, key.hashCode());
        return intent;
    }

    /** Minutes after midnight of "HH:mm", or -1. */
    private static int minutesOf(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return hours >= 0 && hours < 24 && minutes >= 0 && minutes < 60 ? hours * 60 + minutes : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the notification of a reminder that went off; tapping it opens the app.
     */
    public static class RemindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent open = new Intent(context, Splash.class);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "remind")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_TEXT))
                    .setContentIntent(content)
                    .setAutoCancel(true);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("remind", "提醒",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
        }
    }
}
