package com.telvenor.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.planv3.MethodModelV3;

/**
 * Check-ins of a plan method from its detail pages: a check-in is counted once a day (kept in the
 * local history), logged, and when the method has been done for its valuation days the user is
 * asked to finish it; the dialog's confirm comes back through handleFinishAction.
 */
public class CheckInTracker {

    public static final String ACTION_FINISH = "finish_method_or_habit";

    /** Logs the check-in of the method from the given place ("detail", "fudai"). */
    public static void trackCheckIn(Context context, MethodModelV3 method, String source) {
        if (method != null) {
            AnalyticsLogger.logEvent(context, method.name, "check_in_" + source);
        }
    }

    /**
     * Keeps today's check-in of the method unless it has one already, and asks to finish the
     * method (when the screen shows) once its check-ins reach its valuation days.
     */
    public static void checkIn(FragmentActivity activity, MethodModelV3 method, boolean showing) {
        if (method == null) {
            return;
        }
        HabitsManager habits = HabitsManager.getInstance();
        if (habits.isCheckedToday(method.planId, method.methodId, method.methodType)) {
            return;
        }
        InsistSyncUtil.saveCheckIn(activity, method);
        trackCheckIn(activity, method, "fudai");
        int days = habits.getHabitsHistories(method.planId, method.methodId, method.methodType).size();
        int valuationDay = TextUtils.isEmpty(method.valuationDay) ? 0 : Integer.parseInt(method.valuationDay);
        if (showing && valuationDay > 0 && days >= valuationDay) {
            MessageDialogFragment3 dialog = new MessageDialogFragment3();
            dialog.title = "打卡成功";
            dialog.message = String.format("“%s”你已坚持%s天，要完成这个方法吗？", method.name, days);
            dialog.confirmText = "完成";
            dialog.negativeText = "继续坚持";
            Bundle args = new Bundle();
            args.putString("TYPE", ACTION_FINISH);
            args.putSerializable("method", method);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), MessageDialogFragment3.TAG);
        }
    }

    /** The confirm of the finish dialog: the method is no longer followed. */
    public static void handleFinishAction(Context context, Bundle args) {
        MethodModelV3 method = (MethodModelV3) args.getSerializable("method");
        if (method != null) {
            PlanManager2.getInstance().finishMethod(context, method, MethodModelV3.STATUS_NOT_SUBSCIBED);
        }
    }
}
