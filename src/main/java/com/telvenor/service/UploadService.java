/*
 * Runs upload jobs chosen by the "upload" extra of each intent: registering a push token, posting
 * stored event data, or sending one of two "zan" requests keyed by the "activityId" extra. A push
 * token is sent with device, user and OS details only while a user is logged in, and the token
 * returned by the server is stored through PushTokenDao. Event data is read from EventDao as one
 * JSON string, and stored events are cleared once the server answers. Errors from these requests
 * are ignored.
 */
package com.telvenor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvenor.data.ApiClient;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.EventDao;
import com.telvenor.dao.PushTokenDao;
import com.telvenor.entity.push.PushToken;
import com.telvenor.api.TelvenorApi;
import com.telvenor.util.LogUtil;
import com.telvenor.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * 上传PUSH_TOKEN和事件数据的服务
 */

public class UploadService extends IntentService {
	Context context;
	TelvenorApplication application = TelvenorApplication.getInstance();
	private static final String TAG = LogUtil.tagOf(UploadService.class);
	public static final String KEY_TYPE = "upload";
	public static final String VALUE_PUSH_DATA = "uploadPushData";
	public static final String VALUE_POST_EVENT = "post_event_data";
	private static  UploadCallback listener;
	public interface UploadCallback {
		void onSuccess(String resp);
		void onFailure(String error);
	}

	public UploadService() {
		super(TAG);
	}

	public void postEventData() {
		String datajson = EventDao.getInstance().getDataJson();
		// A null or empty JSON string means no events are stored, so no request is made.
		if (!TextUtils.isEmpty(datajson)) {
			TelvenorApi.getInstance().fetchAvatar(datajson,new Observer<Object>(){
				@Override
				public void onNext(Object o) {
					// All stored events are removed once the request yields a result, so the same
					// data is not posted again.
					EventDao.getInstance().deleteAll();
				}
				@Override
				public void onCompleted() {

				}
				@Override
				public void onError(Throwable e) {

				}
			});
		}
	}

	public void uploadPushToken(String pushToken) {
		if(TelvenorApplication.getInstance().getCurrentUser()==null) {
			return;
		}

		Map<String,String> params=new HashMap<String,String>();
		params.put("device",SystemUtils.getModel());
		// The uid is turned into a string by concatenating it with an empty string.
		params.put("uid",""+TelvenorApplication.getInstance().getCurrentUser().getUid());
		params.put("push_token",pushToken);
		params.put("push_type","xiaomi");
		params.put("app_version", "7.1.4");
		params.put("os_info",SystemUtils.getOsVersion());
		params.put("os_type","0");

		TelvenorApi.getInstance().getPushToken(params, new Observer<PushToken>() {
			@Override
			public void onNext(PushToken pushToken) {
				// The returned token is saved when none is stored yet, even if it is null; when
				// one is already stored, it is replaced only by a non-null response.
				if (PushTokenDao.getInstance().getCurrentToken() == null) {
					PushTokenDao.getInstance().saveOrUpdate(pushToken);
				} else if (pushToken != null) {
					PushTokenDao.getInstance().saveOrUpdate(pushToken);
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}
		});

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = this;
		// type starts as an empty string so a null intent matches no branch; TextUtils.equals also
		// accepts a null extra.
		String type= "";
		if(intent!=null) {
			type = intent.getStringExtra(KEY_TYPE);
		}
		if(TextUtils.equals(type, VALUE_PUSH_DATA)) {
			uploadPushToken(intent.getStringExtra("push_token"));
		}else if(TextUtils.equals(type,VALUE_POST_EVENT)) {
			postEventData();
		}else if(TextUtils.equals(type,"post_activity_zan")) {
			ApiClient.getInstance(this).zanActive(intent.getStringExtra("activityId"));
		}else if(TextUtils.equals(type,"post_zan")) {
			ApiClient.getInstance(this).zanPicture(intent.getStringExtra("activityId"));
		}

	}
}
