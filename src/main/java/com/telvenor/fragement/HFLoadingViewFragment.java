/*
 * Shows a loading image that spins while loading is on. The rotation animation is loaded once in
 * onCreate and is started or cleared through setLoading. Starting is delayed by 100 ms and checks
 * the state again, so a call made before the view exists, or a quick on-then-off pair, does not
 * start the spin.
 */
package com.telvenor.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

public class HFLoadingViewFragment extends Fragment {
    private static final String TAG= LogUtil.getTag(HFLoadingViewFragment.class);
    private boolean loading = false;

    ImageView loadingImage;
    View contentView;
    View errorView;
    View emptyView;

    Animation rotateAnimation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
    }


    /**
     * A second true while already loading returns early so the running animation is not restarted.
     * Any false call always clears.
     */
    public void setLoading(boolean loading) {
        if(this.loading&&loading){
            return;
        }
        this.loading = loading;
        if (this.loading) {
            LogUtil.log(TAG,"打开loadingView");
            // new Handler() binds to the calling thread's looper, so setLoading needs a looper
            // thread such as the main thread. For example, setLoading(true) followed by
            // setLoading(false) within 100 ms makes this check fail, and the image stays still.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HFLoadingViewFragment.this.loading && loadingImage != null) {
                        loadingImage.startAnimation(rotateAnimation);
                    }
                }
            }, 100);

        } else {
            // Like the true branch, this branch only touches loadingImage once onCreateView has run.
            if (loadingImage != null) {
                loadingImage.clearAnimation();
            }
        }

    }

    /**
     * Runs from onCreate, when the fragment is already attached, so getActivity() supplies the
     * context. Fill-after keeps the final transform once the animation ends.
     */
    private void initAnimation() {
        // 加载动画
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.repeatrotate);

        LinearInterpolator lin = new LinearInterpolator();  //设置匀速旋转
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setFillAfter(true);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hf_loading,
                container, false);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        // setLayerType only exists from API 11, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            loadingImage.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        return view;
    }

    public void setProgress(int progress) {
    }

    private void setStatus(int msgWhat) {
    }

    @Override
    public void onDetach() {
        // Clearing the flag before detaching makes any pending delayed start skip the animation.
        loading = false;
        super.onDetach();
    }
}
