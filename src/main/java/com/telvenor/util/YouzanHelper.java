/*
 * Connects the app to the Youzan SDK. initSdk sets the SDK up, and syncToken fetches a token from
 * the app's API and hands it to the SDK, keeping the last good token in ConfigStore as a fallback
 * for failed fetches. subscribeEvents wires a YouzanClient's auth events back into syncToken and
 * its chooser events into the hosting activity. openStorePage opens YouZanActivity on a store URL,
 * optionally with an alias.
 */
package com.telvenor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvenor.activity.YouZanActivity;
import com.telvenor.entity.YZToken;
import com.telvenor.api.TelvenorApi;
import com.telvenor.storage.ConfigStore;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.ui.YouzanClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * helper methods for youzan
 */
public class YouzanHelper {

    /**
     * init Youzan sdk
     *
     * @param context the context
     */
    public static void initSdk(Context context) {
        YouzanSDK.init(context, "YOUR_YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
    }

    /**
     * fetch the Youzan token and sync it to the sdk, falling back to the locally stored token on error
     *
     * @param context
     */
    public static void syncToken(final Context context, boolean isFromShare) {
        // The API takes the flag as the string "1" for a share-triggered sync and "0" otherwise.
        String fromShare = isFromShare ? "1" : "0";

        // Results arrive through the rx.Observer; onCompleted does nothing, so all work happens in
        // onNext or onError.
        TelvenorApi.getInstance().getYzToken(fromShare, new rx.Observer<YZToken>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //on error, use the token stored locally
                String tokenStr = ConfigStore.getInstance().getYouzanToken();
                // With no stored token, a failed fetch syncs nothing, and a stored string that
                // fails to parse is only logged.
                if (!TextUtils.isEmpty(tokenStr)) {
                    YouzanToken token = null;
                    try {
                        token = new YouzanToken(new JSONObject(tokenStr));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (token != null) {
                        YouzanSDK.sync(context, token);
                    }
                }

            }

            @Override
            public void onNext(YZToken token) {
                // A null token from the API leaves both the stored token and the SDK unchanged.
                if (token != null) {
                    //store the token locally
                    String tokenStr = JsonUtils.toJson(token);
                    // The token is persisted before it is parsed, so the same JSON string is both
                    // the fallback that onError later reads and the source of the YouzanToken
                    // synced here.
                    ConfigStore.getInstance().setYouzanToken(tokenStr);

                    if (!TextUtils.isEmpty(tokenStr)) {
                        YouzanToken youzanToken = null;
                        try {
                            youzanToken = new YouzanToken(new JSONObject(tokenStr));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (youzanToken != null) {
                            YouzanSDK.sync(context, youzanToken);
                        }
                    }
                }
            }
        });

    }

    /**
     * subscribe the youzan events
     *
     * @param activity the opening activity
     * @param client   the youzan client
     */
    public static void subscribeEvents(final Activity activity, YouzanClient client) {
        //auth event sync the token
        client.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean iSauth) {
                // Resyncs on every auth event whatever iSauth holds, always as a non-share sync.
                syncToken(context, false);
            }
        });

        client.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent i, int code)
                    throws ActivityNotFoundException {
                // Forwards the SDK's intent and request code to the captured activity, so the
                // result arrives in that activity's onActivityResult.
                activity.startActivityForResult(i, code);
            }
        });

        client.subscribe(new AbsShareEvent() {
            // Share events are accepted and ignored.
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {

            }
        });

        client.subscribe(new AbsStateEvent() {
            // State events are accepted and ignored.
            @Override
            public void call(Context context) {

            }
        });
    }

    public static void openStorePage(Context context, String alias) {
        // A null or empty alias opens the base store page; otherwise the alias is appended after
        // the alias= query key exactly as given, without encoding.
        if (TextUtils.isEmpty(alias)) {
            String url = com.telvenor.BuildConfig.url("http://shop.example/yz/im");
            YouZanActivity.startWithUrl(context, url);
        } else {
            String url = com.telvenor.BuildConfig.url("http://shop.example/yz/im?alias=") + alias;
            YouZanActivity.startWithUrl(context, url);
        }
    }


}
