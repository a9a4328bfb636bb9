/*
 * Base activity that adds a swipe-to-finish layout, a no-network overlay added on first use, an
 * animated floating shopping cart button, and forwarding of activity results to the Umeng SSO
 * handler. onCreate posts a call to setFinishScrollLeft, so a subclass that calls
 * setFinishScrollLeft(false) during its own onCreate keeps the layout from being attached.
 * isShowing follows onResume and onPause. isShoppingCartShowing changes only when the cart
 * animations end, and showShoppingCart and dismissShoppingCart both check it.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.R;
import com.telvenor.tae.TaeManager;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.widget.HFButton;
import com.telvenor.widget.HFFinishRelativeLayout;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class HFBaseActivity extends FragmentActivity implements HFFinishRelativeLayout.OnFinishPageListener {
    public boolean isShowing = true;
    View noNetView;
    private boolean isFinishScrollLeft;
    HFFinishRelativeLayout hfFinishRelativeLayout;
    View shoppingCartView;
    HFButton shoppingCartButton;
    public boolean isShoppingCartShowing = false;
    protected UMSocialService mController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFinishScrollLeft = true;
        mController = UMServiceFactory.getUMSocialService(getPackageName());
        // Posted instead of called directly so it runs after the whole onCreate chain, including a
        // subclass's body, and uses whatever flag that code set.
        new Handler().postAtTime(new Runnable() {
            @Override
            public void run() {
                setFinishScrollLeft(isFinishScrollLeft);
            }
        }, 1000);
    }

    public void setFinishScrollLeft(boolean flag) {
        this.isFinishScrollLeft = flag;

        // Attaches only when the flag is true. Passing false just records it, so the posted
        // runnable then repeats false and does nothing.
        if (isFinishScrollLeft && flag) {
            hfFinishRelativeLayout = (HFFinishRelativeLayout) LayoutInflater
                    .from(this).inflate(R.layout.activity_finish_base, null);
            hfFinishRelativeLayout.attachToActivity(this);
            hfFinishRelativeLayout
                    .setOnFinishPageListener((HFFinishRelativeLayout.OnFinishPageListener) this);
        }
    }

    /**
     * Called through the OnFinishPageListener registered in setFinishScrollLeft when the swipe
     * layout reports a finishing gesture.
     */
    @Override
    public void finishPage() {

        finish();
    }


    //加载失败页面
    public void onLoadFailure(Activity activity) {
        // The overlay is inflated and added to the given activity's window only once, using the
        // window's own attributes as layout params; later failures only make it visible again.
        if (noNetView == null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            noNetView = activity.getLayoutInflater().inflate(R.layout.connected_show_activity, null);
            activity.getWindow().addContentView(noNetView, params);
        } else {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    //加载成功dismiss
    public void onLoadSuccess() {
        // Does nothing if onLoadFailure never ran.
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }


    public void showShoppingCart(final Activity activity) {
        // The flag turns true only when the in-animation ends, so a call while that animation is
        // still running restarts it.
        if(isShoppingCartShowing){
            return;
        }
        // When TaeManager reports it is unavailable, no cart view is created or shown.
        if (TaeManager.getInstance().isAvailable()) {
            // Reuses the view and button from the first call and only plays the in-animation
            // again.
            if (shoppingCartView != null && shoppingCartButton != null) {
                shoppingCartIn(shoppingCartButton);
            } else {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                shoppingCartView = activity.getLayoutInflater().inflate(R.layout.shopping_cart_view, null);
                activity.getWindow().addContentView(shoppingCartView, params);
                shoppingCartButton = (HFButton) shoppingCartView.findViewById(R.id.btn_shopping_cart);
                shoppingCartIn(shoppingCartButton);
                shoppingCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the event and opens the cart; the trade success and failure
                        // callbacks do nothing.
                        AnalyticsUtil.onEvent(activity, "OPEN_BAICHUAN_SHOPPINGCART");
                        TaeManager.getInstance().showCart(HFBaseActivity.this, new TaeManager.TradeCallback() {
                            @Override
                            public void onTradeSuccess(TradeResult tradeResult) {
                            }

                            @Override
                            public void onTradeFailure(int errorCode, String msg) {
                            }
                        });
                    }
                });
            }
        }
    }

    public void dismissShoppingCart() {
        // Runs only after a show has completed, using the view and button stored by
        // showShoppingCart.
        if (isShoppingCartShowing && shoppingCartView != null && shoppingCartButton != null) {
            shoppingCartOut(shoppingCartButton);
        }
    }

    /**
     * The view is made visible before animating so the in-animation can be seen; the showing flag
     * is set when the animation ends.
     */
    public void shoppingCartIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.shopping_cart_in);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShoppingCartShowing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(out);
    }

    /**
     * The view is hidden and the flag cleared only when the out-animation ends, so it stays
     * visible while it slides out.
     */
    public void shoppingCartOut(final View view) {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.shopping_cart_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                isShoppingCartShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(out);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the Umeng SSO handler for this request code; when none is returned, the result
        // is not forwarded.
        UMSsoHandler mSsoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
