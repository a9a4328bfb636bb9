package com.telvenor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.RLoginActivity;
import com.telvenor.activity.ShakeActivity;
import com.telvenor.data.ApiClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Shaking the phone for a food that fits the user's constitution. */
public class ShakeTest extends AppTestBase {
    private static final String PHONE = "13800000148";

    /** An old-stack user signed in on RLoginActivity, whose constitution test gave tizhi. */
    static void signInWithConstitution(String tizhi) throws Exception {
        TelvenorApplication app = signInOldStack(PHONE);
        app.currentUser.tizhi = tizhi;
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).syncUser(app.currentUser);
    }

    private ShadowSensorManager sensors;
    private ShakeActivity shake;
    private Sensor accelerometer;

    /** The phone moved to x, y, z (m/s²), a sample a little over 100 ms after the last. */
    private void move(float value) throws InterruptedException {
        Thread.sleep(120);
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{value, value, value}).build();
        sensors.sendSensorEventToListeners(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frames come by themselves again for the tests after this one. */
    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    private String suggestion() {
        return ((TextView) shake.findViewById(R.id.introshake)).getText().toString();
    }

    @Test
    public void aShakeSuggestsAFoodThatSuitsTheConstitution() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        signInWithConstitution("E");
        String name = TelvenorApplication.getInstance().currentUser.name;
        // the shaking phone drawn on the screen sways again and again: frames come as the clock runs
        ShadowChoreographer.setPaused(true);
        // a meal page of the magazine opens it for lunch
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class).putExtra("title", "1026"));
        shake = controller.setup().get();
        waitFor(() -> !sensors.getListeners().isEmpty());
        assertEquals("适合你的午餐", ((TextView) shake.findViewById(R.id.text_title_scene)).getText().toString());
        assertEquals("摇一摇，为痰湿质推荐适合的饭菜", ((TextView) shake.findViewById(R.id.shownoticeuser)).getText().toString());

        move(0f);
        move(300f);
        // the reply comes as the clock runs; the food is one that suits 痰湿质 (小米, 山药, 薏米)
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return suggestion().length() > 0;
        });
        String suggested = suggestion();
        assertTrue(suggested, suggested.matches(name + "，中午来一份(小米|山药|薏米)吧"));
        // the hand swings back within the same shake: counted once
        move(0f);
        assertEquals(suggested, suggestion());

        assertEquals(2, ((android.view.ViewGroup) shake.findViewById(R.id.recipelayout)).getChildCount());
        controller.pause().stop().destroy();
    }
}
