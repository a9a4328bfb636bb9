package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telvenor.AppTestBase;
import com.telvenor.dao.EventDao;
import com.telvenor.net.retrofit.HttpClientFactory;
import com.telvenor.service.UploadService;
import com.telvenor.util.UploadUtil;

import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The events the app keeps (failed requests) go up in the background when the app starts, once. */
public class EventUploadTest extends AppTestBase {

    private static void failedRequest(String path) {
        try {
            HttpClientFactory.getClient().newCall(new Request.Builder().url(StubServer.baseUrl() + path).build()).execute();
            fail("a request answered 404 is an error");
        } catch (Exception expected) {
            // the client logged it as an event
        }
    }

    /** The upload the start asks for (SplashActivity calls UploadUtil), run by the service. */
    private static void startUpload() {
        Application app = RuntimeEnvironment.getApplication();
        UploadUtil.startPostEventUpload(app);
        Intent intent;
        do { // past the music service the Application starts itself
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(UploadService.class.getName()));
        assertEquals(UploadService.VALUE_POST_EVENT, intent.getStringExtra(UploadService.KEY_TYPE));
        Robolectric.buildIntentService(UploadService.class, intent).create().handleIntent();
    }

    @Test
    public void failedRequestsAreUploadedAndThenForgotten() {
        failedRequest("/v61/7.1.4/no/such/page");
        failedRequest("/v61/7.1.4/gone");
        assertEquals(2, EventDao.getInstance().loadAll().size());

        startUpload();
        waitFor(() -> EventDao.getInstance().loadAll().isEmpty());
        assertEquals(2, StubServer.store().statisticsCount());

        // nothing kept: the next start sends nothing
        startUpload();
        assertEquals(2, StubServer.store().statisticsCount());
    }
}
