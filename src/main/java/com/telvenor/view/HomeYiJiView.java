/*
 * Shows the home header strip with a date and one "yi" and one "ji" line, and blends it from white
 * text on a transparent background to black text on an opaque background as setFadeProgress
 * receives values. bindYiji fills each line from the first entry of its array, makes the row open
 * YiJiScrollActivity on tap, and starts a text loop. The four animations chain through their
 * listeners: yi fades in, then fades out after a three-second delay, then ji fades in (only if it
 * has text), then ji fades out, then yi fades in again. Only one of the two lines is visible at a
 * time.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.YiJiScrollActivity;
import com.telvenor.model.Yiji;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DateUtil;

public class HomeYiJiView extends LinearLayout {
    /**
     * Kept so the date text can be read, the analytics event sent and the activity started from
     * the click listener.
     */
    private Context context;

    private TextView dateText, yiText, jiText;
    private LinearLayout bgLayout, yijiLayout;
    private View lineView;
    private ImageView arrowImage;

    /**
     * Each line gets its own in and out Animation instance, although they load the same two
     * resources, so each one can carry its own listener in the chain.
     */
    private Animation yiFadeInAnimation, jiFadeInAnimation, yiFadeOutAnimation, jiFadeOutAnimation;

    public HomeYiJiView(Context context) {
        this(context, null);
    }

    public HomeYiJiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.home_yiji_view, this, true);

        dateText = (TextView) findViewById(R.id.text_date);
        yiText = (TextView) findViewById(R.id.text_yi);
        jiText = (TextView) findViewById(R.id.text_ji);
        bgLayout = (LinearLayout) findViewById(R.id.linear_bg);
        yijiLayout = (LinearLayout) findViewById(R.id.yiji_layout);
        lineView = findViewById(R.id.view_line);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);

        yiFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.yiji_in);
        jiFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.yiji_in);
        yiFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.yiji_out);
        jiFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.yiji_out);

        // The 3000 ms start offset keeps each line on screen for three seconds before its fade-out
        // plays.
        yiFadeOutAnimation.setStartOffset(3000);
        jiFadeOutAnimation.setStartOffset(3000);

        // The white arrow matches the white text of the starting state, which is the same look as
        // progress 0.
        arrowImage.setBackgroundResource(R.drawable.icon_yiji_white);

        // header初始为透明
        bgLayout.getBackground().mutate().setAlpha(0);
        dateText.setTextColor(Color.argb(255, 255, 255, 255));
        yiText.setTextColor(Color.argb(255, 255, 255, 255));
        jiText.setTextColor(Color.argb(255, 255, 255, 255));
        // mutate() keeps these alpha changes from reaching other users of the same drawable
        // resource.
        lineView.getBackground().mutate().setAlpha(0);
        updateDate();
    }

    public void updateDate() {
        dateText.setText(DateUtil.getDateText(context));
    }

    /**
     * progress acts as a 0–255 alpha. For example, progress 100 gives the background and line
     * alpha 100 and text grey 155; because 155 > 127, the white arrow shows at alpha 155. Progress
     * 200 gives text grey 55 and the black arrow at alpha 200.
     */
    public void setFadeProgress(int progress) {
        if (progress == 0) {
            bgLayout.getBackground().mutate().setAlpha(0);
            lineView.getBackground().mutate().setAlpha(0);
            dateText.setTextColor(Color.argb(255, 255, 255, 255));
            yiText.setTextColor(Color.argb(255, 255, 255, 255));
            jiText.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (progress > 255) {
            bgLayout.getBackground().mutate().setAlpha(255);
            lineView.getBackground().mutate().setAlpha(255);
            dateText.setTextColor(Color.argb(255, 0, 0, 0));
            yiText.setTextColor(Color.argb(255, 0, 0, 0));
            jiText.setTextColor(Color.argb(255, 0, 0, 0));
            arrowImage.setBackgroundResource(R.drawable.icon_yiji_black);
            arrowImage.getBackground().mutate().setAlpha(255);
        } else {
            bgLayout.getBackground().mutate().setAlpha(progress);
            // 显示横线
            lineView.getBackground().mutate().setAlpha(progress);
            // Text brightness moves opposite to the background, going from white at 0 toward black
            // at 255.
            int fadeAlpha = 255 - progress;
            dateText.setTextColor(Color.argb(255, fadeAlpha, fadeAlpha, fadeAlpha));
            yiText.setTextColor(Color.argb(255, fadeAlpha, fadeAlpha, fadeAlpha));
            jiText.setTextColor(Color.argb(255, fadeAlpha, fadeAlpha, fadeAlpha));
            // The arrow swaps at the midpoint (255 / 2 is 127). The white icon fades out while the
            // text is still light, and the black icon fades in once the text has darkened.
            if (fadeAlpha > 255 / 2) {
                arrowImage.setBackgroundResource(R.drawable.icon_yiji_white);
                arrowImage.getBackground().mutate().setAlpha(fadeAlpha);
            } else {
                arrowImage.setBackgroundResource(R.drawable.icon_yiji_black);
                arrowImage.getBackground().mutate().setAlpha(progress);
            }
        }
    }

    /**
     * A null model hides the whole yi/ji row. A null or empty array leaves that line's previous
     * text in place.
     */
    public void bindYiji(Yiji yiji) {
        if (yiji != null) {
            if (yiji.yi != null && yiji.yi.length > 0) {
                yiText.setText("宜  " + yiji.yi[0].title);
            }
            if (yiji.ji != null && yiji.ji.length > 0) {
                jiText.setText("忌  " + yiji.ji[0].title);
            }
            yijiLayout.setVisibility(View.VISIBLE);
            // The cast inside the listener requires that this view was created with a
            // TabHostActivity context, so the slide-in transition can be applied.
            yijiLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEvent(context, "ENTER_YIJI");
                    Intent intent = new Intent();
                    intent.setClass(context, YiJiScrollActivity.class);
                    context.startActivity(intent);
                    ((TabHostActivity) context).overridePendingTransition(R.anim.push_top_in, R.anim.base_stay_orig);
                }
            });
            // Each bind re-enters the animation cycle with the newly set texts.
            startYiJiAnimations();
        } else {
            yijiLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The listeners are set again on every call, replacing earlier ones. The block at the end
     * picks where the loop resumes.
     */
    public void startYiJiAnimations() {
        yiFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                yiText.setVisibility(View.VISIBLE);
                // Hiding ji when yi starts fading in ensures that only one line shows.
                jiText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                yiText.startAnimation(yiFadeOutAnimation);
            }
        });
        yiFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An empty ji line ends the loop after the yi fade-out, so no blank line is faded
                // in.
                if (!TextUtils.isEmpty(jiText.getText())) {
                    jiText.startAnimation(jiFadeInAnimation);
                }
            }
        });
        jiFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                yiText.setVisibility(View.GONE);
                jiText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jiText.startAnimation(jiFadeOutAnimation);
            }
        });
        jiFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This closes the loop back to yi, so the cycle runs until some animation is
                // cleared.
                yiText.startAnimation(yiFadeInAnimation);
            }
        });
        // With no ji text, nothing is animated and the yi line stays on screen without change.
        if (jiText.getText().length() == 0) {
            yiText.setVisibility(View.VISIBLE);
            jiText.setVisibility(View.GONE);
        } else {
            // The loop resumes with the fade-out of whichever line is visible, so the current text
            // stays up for its three seconds before the switch.
            if (yiText.getVisibility() == View.VISIBLE) {
                yiText.startAnimation(yiFadeOutAnimation);
            } else if (jiText.getVisibility() == View.VISIBLE) {
                jiText.startAnimation(jiFadeOutAnimation);
            }
        }
    }

}
