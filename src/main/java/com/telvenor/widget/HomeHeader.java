/*
 * Builds the home screen header from a HomeBean: a feed banner, a daily yi/ji calendar card, a
 * method card, an eat card, a solar-term label, and the current user's health type with a row of
 * family avatars. setContent passes each part of the bean to its own setter and then calls
 * refreshUser, which reads the signed-in user from TelvenorApplication. Each setter fills its
 * bound views and installs a click listener that captures the feed it was given. The bannerShown
 * flag set by setBanner gates pauseBanner and startBanner, and setParentView must run before
 * setBanner for the banner to receive the parent. The eat, method and solar-term handlers cast the
 * context to Activity, so the header must be built with an Activity context.
 */
package com.telvenor.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.telvenor.R;
import com.telvenor.activity.HealthActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.entity.user.User;
import com.telvenor.fragment.HomeFragment;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.FeedBannerHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Because the class extends LinearLayout, the unqualified LayoutParams inside it resolves to
 * LinearLayout.LayoutParams, which is the type refreshUser casts to.
 */
public class HomeHeader extends LinearLayout {
    private Context context;
    /**
     * True only after setBanner received a non-empty list; while it is false, pauseBanner and
     * startBanner do nothing.
     */
    private boolean bannerShown = false;
    /**
     * Handed to the banner inside setBanner, so it only takes effect if setParentView was called
     * before that.
     */
    ViewGroup parentView;
    /**
     * Pixel size computed once in the constructor; it is each avatar's width and height, and a
     * quarter of it is the gap after each avatar.
     */
    int avatarSize;
    @BindView(R.id.banner)
    CusConvenientBanner banner;
    @BindView(R.id.frame_daily)
    FrameLayout dailyFrame;
    @BindView(R.id.img_lunar_year)
    ImageView yearImageView;
    @BindView(R.id.text_day)
    TextView dayTextView;
    @BindView(R.id.text_year_month)
    TextView yearMonthTextView;
    @BindView(R.id.text_lunar_month)
    TextView lunarMonthTextView;
    @BindView(R.id.text_lunar_day)
    TextView lunarDayTextView;
    @BindView(R.id.text_yi)
    TextView yiTextView;
    @BindView(R.id.text_ji)
    TextView jiTextView;
    @BindView(R.id.frame_eat)
    FrameLayout eatFrameLayout;
    @BindView(R.id.frame_method)
    FrameLayout methodFrameLayout;
    @BindView(R.id.text_eat_title)
    TextView eatTitleTextView;
    @BindView(R.id.text_eat_content)
    TextView eatContentTextView;
    @BindView(R.id.text_method_title)
    TextView methodTitleTextView;
    @BindView(R.id.img_method)
    ImageView methodImageView;
    @BindView(R.id.img_eat)
    ImageView eatImageView;
    @BindView(R.id.linear_weather)
    LinearLayout weatherLinearLayout;
    @BindView(R.id.img_weather)
    ImageView weatherImageView;
    @BindView(R.id.text_temperature)
    TextView temperatureTextView;
    @BindView(R.id.text_city)
    TextView cityTextView;
    @BindView(R.id.text_solar_term)
    TextView solarTextView;
    @BindView(R.id.linear_health)
    LinearLayout healthLinearLayout;
    @BindView(R.id.linear_family)
    LinearLayout familyLinearLayout;
    @BindView(R.id.text_health)
    TextView healthTextView;

    public HomeHeader(Context context) {
        this(context, null);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates header_home with this view as parent, then ButterKnife.bind fills the @BindView
        // fields; every setter below reads those fields, so binding has to finish first.
        View view = inflate(context, R.layout.header_home, this);
        ButterKnife.bind(this, view);
        this.avatarSize = DensityUtils.dp2px(context, 24.0f);
    }

    public void pauseBanner() {
        // The null check covers the time after unbind has cleared the field, and the visibility
        // check skips a banner that setBanner hid.
        if (bannerShown && banner != null && banner.getVisibility() == View.VISIBLE) {
            banner.stopTurning();
        }
    }

    public void startBanner() {
        if (bannerShown && banner != null && banner.getVisibility() == View.VISIBLE) {
            // Same guard as pauseBanner; restarts automatic paging with a 3000 ms interval.
            banner.startTurning(3000L);
        }
    }

    /**
     * Each title is followed by one space, so the result keeps a trailing space: titles "A" and
     * "B" give "A B ". Null and empty lists both give "".
     */
    public String joinTagTitles(List<Tag> tags) {
        if (tags != null) {
            if (tags.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (Tag tag : tags) {
                    builder.append(tag.getTagTitle());
                    builder.append(" ");
                }
                return builder.toString();
            }
        }
        return "";
    }

    public void refreshUser() {
        User user = TelvenorApplication.getInstance().getCurrentUser();
        // With no signed-in user nothing changes: the health text, the avatar row and the health
        // click listener keep what they had.
        if (user != null) {
            healthTextView.setText(user.getHealthType());
            // The user plus relations, at most four avatars and an ellipsis
            int children = user.getRelation().size() + 1;
            // The cap makes index 4 the ellipsis. Two relations give 3 views (the user and both
            // relations); four or more relations give 5 views, which are the user, the first three
            // relations and the ellipsis.
            if (children > 4) {
                children = 5;
            }
            // Clearing first keeps repeated refreshes from appending a second row of avatars.
            familyLinearLayout.removeAllViews();
            for (int i = 0; i < children; i++) {
                RoundedImageView imageView = new RoundedImageView(context);
                imageView.setOval(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (i == 0) {
                    ImageLoader.getInstance().loadCircleUrlFast(context, imageView, user.getHeadimg());
                } else if (i == 4) {
                    imageView.setImageResource(R.mipmap.icon_ellipsis);
                } else {
                    // Slot 0 holds the user's own image, so slot i shows relation i - 1.
                    ImageLoader.getInstance().loadCircleUrlFast(context, imageView, user.getRelation().get(i - 1).getHeadimg());
                }
                familyLinearLayout.addView(imageView);
                // The params are read only after addView, because a freshly built view has none
                // until its parent assigns LinearLayout defaults on add.
                LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.width = avatarSize;
                layoutParams.height = avatarSize;
                // For example, an avatarSize of 48 px leaves a 12 px gap after each avatar.
                layoutParams.rightMargin = avatarSize / 4;
                imageView.setLayoutParams(layoutParams);
            }
            // A new listener replaces the previous one on every refresh.
            healthLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HealthActivity.start(context);
                    EventTracker.clickHealth(context);
                }
            });
        }
    }

    public void showLoginPopup() {
        PopupWindowLogin.showAsPopup(context, false);
    }

    public void setBanner(List<DataFeed> dataFeeds) {
        // Null and empty lists both hide the banner and clear bannerShown, so later start and
        // pause calls do nothing.
        if (dataFeeds != null && dataFeeds.size() > 0) {
            bannerShown = true;
            banner.setVisibility(VISIBLE);
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public FeedBannerHolder createHolder(View itemView) {
                    return new FeedBannerHolder(itemView, context);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_home_banner;
                }
            }, dataFeeds).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Looping is enabled only when there are two or more pages, so a single page stays
            // still.
            banner.setCanLoop(dataFeeds.size() > 1 ? true : false);
            if (parentView != null) {
                banner.setParentView(parentView);
            }
        } else {
            banner.setVisibility(GONE);
            bannerShown = false;
        }
    }

    public void setContent(HomeBean bean) {
        // A null bean skips every section setter, but refreshUser still runs so the user row
        // updates. A section whose getter returns null keeps its previous content.
        if (bean != null) {
            setSolarTermData(bean.getJieqi());
            setBanner(bean.getBanner());
            setDailyData(bean.getYiJi());
            setMethodData(bean.getDailylife());
            setEatData(bean.getEat());
        }
        refreshUser();
    }

    public void setDailyData(DataFeed feed) {
        if (feed != null) {
            String description = feed.getDescription();
            if (!TextUtils.isEmpty(description)) {
                // Space separated: yyyyMMdd, year, lunar month, lunar day, yi, ji
                String[] info = description.split(" ");
                // With fewer than six parts, all calendar texts stay unchanged, but the click
                // listener below is still installed.
                if (info.length >= 6) {
                    String date = info[0];
                    // info[0] is read as yyyyMMdd: "20180215" gives day "15" and "2018/02".
                    dayTextView.setText(date.substring(6, 8));
                    yearMonthTextView.setText(date.substring(0, 4) + "/" + date.substring(4, 6));
                    // Only "2017" and "2018" have a year image; any other value keeps the image
                    // the view already shows.
                    if (TextUtils.equals(info[1], "2017")) {
                        yearImageView.setImageResource(R.mipmap.icon_year_2017);
                    } else if (TextUtils.equals(info[1], "2018")) {
                        yearImageView.setImageResource(R.mipmap.icon_year_2018);
                    }
                    lunarMonthTextView.setText(info[2]);
                    lunarDayTextView.setText(info[3]);
                    yiTextView.setText(info[4]);
                    jiTextView.setText(info[5]);
                }
            }
            dailyFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this feed and passes type 1 to YouZanActivity.
                    YouZanActivity.startWithFeedAndType(context, feed, 1);
                    EventTracker.clickDailyLife(context, feed.getShowTime());
                }
            });
        }
    }

    public void setEatData(DataFeed feed) {
        if (feed != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, eatImageView, feed.getIcon());
            String description = feed.getDescription();
            // A null description becomes an empty array, so neither branch runs. An empty string
            // splits into one empty part and shows a blank title.
            String[] info = description == null ? new String[0] : description.split(" ");
            // One part shows only the title and hides the content, two parts show both, and three
            // or more leave both views as they were.
            if (info.length == 1) {
                eatTitleTextView.setVisibility(VISIBLE);
                eatTitleTextView.setText(info[0]);
                eatContentTextView.setVisibility(GONE);
            } else if (info.length == 2) {
                eatTitleTextView.setVisibility(VISIBLE);
                eatContentTextView.setVisibility(VISIBLE);
                eatTitleTextView.setText(info[0]);
                eatContentTextView.setText(info[1]);
            }
            eatFrameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result comes back under HOME_REQUEST_CODE, while the method card and the
                    // solar term use FEED_REQUEST_CODE.
                    FeedHelper.openFeed((Activity) context, feed, HomeFragment.HOME_REQUEST_CODE);
                    EventTracker.clickHomeEat(context,feed.getServerId(),""+feed.getCate());
                }
            });
        }
    }

    public void setMethodData(List<DataFeed> feeds) {
        if (!ListUtil.isEmpty(feeds)) {
            // Only the single feed chosen by FeedHelper.findCurrentFeed is shown. If it returns
            // null, the card keeps its earlier content and listener.
            DataFeed feed = FeedHelper.findCurrentFeed(feeds);
            if (feed != null) {
                ImageLoader.getInstance().loadCircleUrlFast(context, methodImageView, feed.getIcon());
                methodTitleTextView.setText(feed.getDescription());
                methodFrameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedHelper.openFeed((Activity) context, feed, HomeFragment.FEED_REQUEST_CODE);
                        EventTracker.clickDailyClass(context, feed.getShowTime());
                    }
                });
            }
        }
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setSolarTermData(DataFeed feed) {
        if (feed != null) {
            // Only the feed title is shown; tapping it opens the same feed with FEED_REQUEST_CODE.
            solarTextView.setText(feed.getTitle());
            solarTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedHelper.openFeed((Activity) context, feed, HomeFragment.FEED_REQUEST_CODE);
                }
            });
        }
    }
}
