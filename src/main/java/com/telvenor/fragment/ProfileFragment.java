/*
 * Builds the signed-in user's profile tab: a header, a title bar that fades in on scroll, option
 * rows with status badges, and shop shortcuts. `initVariables` reads the current user and the
 * host's message snapshot. `loadData` and `updateMessageState` then paint every view from them.
 * They run again after edit, login, disease or test results and after message events. Sticky bus
 * events supply the cart and coupon counts. The message-icon choice is shared by the scroll
 * listener, `initViews` and `updateMessageState` through `hasNewMessage` and `titleDark`, so each
 * path picks one of four icons from both flags.
 */
package com.telvenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.BaseActivity;
import com.telvenor.activity.DiseaseListActivity;
import com.telvenor.activity.EditProfileActivity;
import com.telvenor.activity.FamilyActivity;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.MyFavoritesActivity;
import com.telvenor.activity.NoticeListActivity;
import com.telvenor.activity.SelectInterestActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.activity.SettingActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.TestResultActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.user.User;
import com.telvenor.event.BaseEvent;
import com.telvenor.event.IntegerEvent;
import com.telvenor.event.IntegerValueEvent;
import com.telvenor.event.LoginEvent;
import com.telvenor.event.MessageBeanEvent;
import com.telvenor.event.MessageEvent;
import com.telvenor.event.ProfileChangedEvent;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the shared fragment base, which supplies `app`, `context` and `dataManager` and
 * dispatches clicks to `onClick` for every view registered in `initListeners`.
 */
public class ProfileFragment extends BaseFragment {

  @BindView(R.id.title_bar) HFTitleBar titleBar;
  @BindView(R.id.img_avatar) RoundedImageView avatarImageView;
  @BindView(R.id.option_my) HFOptionView myTizhiOptionView;
  @BindView(R.id.option_interest) HFOptionView interestOptionView;
  @BindView(R.id.option_disease) HFOptionView diseaseOptionView;
  @BindView(R.id.option_family) HFOptionView familyOptionView;
  @BindView(R.id.option_favorite) HFOptionView favoriteOptionView;
  @BindView(R.id.option_order) HFOptionView orderOptionView;
  @BindView(R.id.option_suggestion) HFOptionView suggestionOptionView;
  @BindView(R.id.option_menstruation) HFOptionView menstruationOptionView;
  @BindView(R.id.option_setting) HFOptionView settingOptionView;
  @BindView(R.id.option_love) HFOptionView loveOptionView;
  @BindView(R.id.text_vip) TextView vipTextView;
  @BindView(R.id.btn_login) Button loginButton;
  @BindView(R.id.text_order_gift) TextView giftTextView;
  @BindView(R.id.relative_order) RelativeLayout orderLayout;
  @BindView(R.id.relative_cart) RelativeLayout cartLayout;
  @BindView(R.id.relative_coupon) RelativeLayout couponLayout;
  @BindView(R.id.relative_credit) RelativeLayout creditLayout;
  @BindView(R.id.text_cart_count) TextView cartCountTextView;
  @BindView(R.id.text_coupon_count) TextView couponCountTextView;
  @BindView(R.id.text_cart) TextView cartTextView;
  @BindView(R.id.scroll_view) NestedScrollView scrollView;
  @BindView(R.id.frame_title) FrameLayout titleFrameLayout;
  @BindView(R.id.linear_header) LinearLayout headerLinearLayout;

  /**
   * Refreshed from `app` after each edit, login, disease or test return, so it is the value
   * `loadData` and `onClick` read; `onClick` reads it without a null check.
   */
  ImageLoader imageLoader;
  User user;
  /**
   * Last message snapshot, from the host at start and replaced by message events; the order
   * entries read its service count.
   */
  MessageBean message;
  /**
   * Set by `updateMessageState`; read by the scroll listener and `initViews` to choose between the
   * dotted and plain message icons.
   */
  boolean hasNewMessage = false;
  /**
   * Becomes true once the title bar is more than half opaque, so icon updates from messages keep
   * the dark variant while the page is scrolled down.
   */
  boolean titleDark = false;

  /**
   * The three test and edit codes reload on RESULT_OK only; the disease code reloads on any
   * result.
   */
  public static final int REQUEST_CODE_EDIT_PROFILE = 1000;
  public static final int REQUEST_CODE_DISEASE = 1001;
  public static final int REQUEST_CODE_TEST_RESULT = 1002;
  public static final int REQUEST_CODE_SELECT_TEST = 1003;
  public static final int REQUEST_CODE_SETTING = 1004;

  @Override
  protected void initVariables() {
    // May be null; `loadData` then leaves every view untouched.
    user = app.getCurrentUser();
    // The cast requires this fragment to be hosted by `TabHostActivity`; any other host throws
    // ClassCastException here.
    message = ((TabHostActivity) getActivity()).getMessageBean();
    imageLoader = ImageLoader.getInstance();
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_profile, container, false);
  }

  @Override
  public void initListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
    avatarImageView.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    myTizhiOptionView.setOnClickListener(this);
    diseaseOptionView.setOnClickListener(this);
    familyOptionView.setOnClickListener(this);
    favoriteOptionView.setOnClickListener(this);
    orderOptionView.setOnClickListener(this);
    suggestionOptionView.setOnClickListener(this);
    settingOptionView.setOnClickListener(this);
    menstruationOptionView.setOnClickListener(this);
    interestOptionView.setOnClickListener(this);
    loveOptionView.setOnClickListener(this);
    orderLayout.setOnClickListener(this);
    cartLayout.setOnClickListener(this);
    couponLayout.setOnClickListener(this);
    creditLayout.setOnClickListener(this);
    vipTextView.setOnClickListener(this);

    // Fade the title bar in as the page scrolls down
    scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title reaches full opacity after a third of `AppConfig.maxImageWidth` is scrolled.
        // With 1080, the divisor is 360. Scrolling 180 gives 127, which is still light. Scrolling
        // 200 gives 141, which switches to dark. Scrolling 400 gives 283, which is clamped to 255.
        int alpha = Math.abs((int) (255.0f * scrollY / (AppConfig.maxImageWidth / 3)));
        if (alpha == 0) {
          // Back at the top the bar is fully transparent and the title text invisible, so only the
          // light icon over the header image shows.
          titleFrameLayout.getBackground().mutate().setAlpha(0);
          titleBar.getLineView().getBackground().mutate().setAlpha(0);
          titleBar.getTitleTextView().setTextColor(Color.argb(0, 0x33,
            0x33, 0x33));
          if (hasNewMessage) {
            titleBar.setLeftIcon(R.mipmap.icon_message_point);
          } else {
            titleBar.setLeftIcon(R.mipmap.icon_message);
          }
        } else {
          // Past the fade range the alpha is pinned to 255, because `setAlpha` expects 0–255.
          if (alpha > 255) {
            titleFrameLayout.getBackground().mutate().setAlpha(255);
            titleBar.getLineView().getBackground().mutate().setAlpha(255);
            titleBar.getTitleTextView().setTextColor(Color.argb(255, 0x33,
              0x33, 0x33));
            titleDark = true;
            if (hasNewMessage) {
              titleBar.setLeftIcon(R.mipmap.icon_message_black_point);
            } else {
              titleBar.setLeftIcon(R.mipmap.icon_message_black);
            }
          } else {
            titleFrameLayout.getBackground().mutate().setAlpha(alpha);
            titleBar.getLineView().getBackground().mutate().setAlpha(alpha);
            titleBar.getTitleTextView().setTextColor(Color.argb(alpha, 0x33,
              0x33, 0x33));
            // The 128 midpoint is where the icons switch from light to dark, so they stay readable
            // against the bar's growing background.
            if (alpha > 128) {
              titleDark = true;
              if (hasNewMessage) {
                titleBar.setLeftIcon(R.mipmap.icon_message_black_point);
              } else {
                titleBar.setLeftIcon(R.mipmap.icon_message_black);
              }
              titleBar.setRightIcon(R.mipmap.icon_edit_black);
            } else {
              titleDark = false;
              if (hasNewMessage) {
                titleBar.setLeftIcon(R.mipmap.icon_message_point);
              } else {
                titleBar.setLeftIcon(R.mipmap.icon_message);
              }
              titleBar.setRightIcon(R.mipmap.icon_edit);
            }
          }
        }
      }
    });
  }

  @Override
  protected void initViews() {
    // Top padding equal to the status bar height keeps the title content below the status bar
    // while the frame itself reaches the top edge.
    titleFrameLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(context),0,0);
    // The bar starts fully transparent, matching the scroll listener's state at scroll position
    // zero.
    titleFrameLayout.getBackground().mutate().setAlpha(0);
    titleBar.getLineView().getBackground().mutate().setAlpha(0);
    titleBar.getTitleTextView().setTextColor(Color.argb(0, 0x33,
      0x33, 0x33));
    // Both flags are consulted because `initViews` can run again with state kept from earlier
    // message or scroll updates.
    if (hasNewMessage) {
      if (titleDark) {
        titleBar.setLeftIcon(R.mipmap.icon_message_black_point);
      } else {
        titleBar.setLeftIcon(R.mipmap.icon_message_point);
      }
    } else {
      if (titleDark) {
        titleBar.setLeftIcon(R.mipmap.icon_message_black);
      } else {
        titleBar.setLeftIcon(R.mipmap.icon_message);
      }
    }
  }

  @Override
  public void loadData() {
    // Without a user nothing is painted, including the message state at the end.
    if (user == null) {
      return;
    }
    EventTracker.pageProfile(context);
    imageLoader.loadCircleUrlFast(context, avatarImageView, user.getHeadimg());
    // The size is reset on each load because the unmeasured badge style below shrinks it to 10;
    // without the reset, a later registered-and-tested load would keep the small text.
    myTizhiOptionView.setDescTextSize(12);
    if (user.isRegister()) {
      myTizhiOptionView.setDesc(AppConfig.constitutionTypes.get(user.getTizhi()));
      myTizhiOptionView.setDescColor(ContextCompat.getColor(context, R.color.black_88));

      // A tested user gets the test time as a tip; an untested one gets a red badge with white
      // text around the Tizhi label.
      if (user.isTest()) {
        myTizhiOptionView.setDescBg(R.color.transparent);
        myTizhiOptionView.setDescTips(String.format("测试时间:%s", user.getTestTime()));
      } else {
        myTizhiOptionView.setDescBg(R.drawable.btn_circle_red);
        myTizhiOptionView.setDescTextSize(10);
        myTizhiOptionView.setDescColor(ContextCompat.getColor(context, R.color.white));
      }

    } else {
      myTizhiOptionView.setDesc("登录后可测个人体质");
      myTizhiOptionView.setDescBg(R.color.transparent);
      myTizhiOptionView.setDescColor(ContextCompat.getColor(context, R.color.black_88));
      // Guests see only a prompt in place of the Tizhi value, so the tip line is hidden.
      myTizhiOptionView.setDescTipsVisibility(View.GONE);
    }
    // Registered users see their name as plain white text; guests get a framed, smaller button
    // that opens login.
    if (user.isRegister()) {
      loginButton.setText(user.getName());
      loginButton.setBackgroundResource(R.color.transparent);
      loginButton.setTextColor(ContextCompat.getColor(context, R.color.white));
      loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    } else {
      loginButton.setText("点击此处登录");
      loginButton.setBackgroundResource(R.drawable.bg_profile_edit);
      loginButton.setTextColor(ContextCompat.getColor(context, R.color.black_88));
      loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    titleBar.setTitle(user.getName());

    // Reset for the same reason as the Tizhi row, since the red "not selected" badge shrinks the
    // text.
    diseaseOptionView.setDescTextSize(12);
    if (user.isRegister()) {
      diseaseOptionView.setDescBg(R.color.transparent);
      diseaseOptionView.setDescColor(ContextCompat.getColor(context, R.color.black_88));
      if (TextUtils.isEmpty(user.getDiseases())) {
        // The flag is set when the user first opens the disease list, so an empty selection shows
        // a red badge only until then; after that it reads as plain "none".
        if (dataManager.isHasClickDisease()) {
          diseaseOptionView.setDesc("无");
        } else {
          diseaseOptionView.setDesc("未选择");
          diseaseOptionView.setDescBg(R.drawable.btn_circle_red);
          diseaseOptionView.setDescTextSize(10);
          diseaseOptionView.setDescColor(ContextCompat.getColor(context, R.color.white));
        }
      } else {
        // When the id list contains "9999" anywhere, a fixed label replaces the count.
        if (user.getDiseases().contains("9999")) {
          diseaseOptionView.setDesc("健康");
        } else {

          // The count is the number of comma-separated ids, so "3,7,12" shows 3 items.
          diseaseOptionView.setDesc(String.format("已选择%s项", user.getDiseases().split(",").length));
        }
      }
    } else {
      diseaseOptionView.setDesc("");
      diseaseOptionView.setDescBg(R.color.transparent);
    }

    if (TextUtils.isEmpty(user.getInterest())) {
      interestOptionView.setDesc("未选择");
    } else {
      // Counted the same way as diseases; this row shows the count for guests too.
      interestOptionView.setDesc(String.format("已选择%s项", user.getInterest().split(",").length));

    }
    if (!TextUtils.isEmpty(user.getCard())) {
      vipTextView.setText(user.getCard());
      vipTextView.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the label's space, so the header layout does not shift
      // when a card is absent.
      vipTextView.setVisibility(View.INVISIBLE);
    }
    updateMessageState(message);
  }

  /**
   * The flag is passed to the popup; the disease, Tizhi, family and cycle rows pass true, and the
   * shop and edit entries pass false.
   */
  public void showLoginPopup(boolean isDisease) {
    PopupWindowLogin.showAsPopup(context, isDisease);
  }

  public void updateMessageState(MessageBean messageBean) {
    // A null snapshot or one without an inner message leaves every badge and icon as it was.
    if (messageBean != null && messageBean.getMessage() != null) {
      // The suggestion row shows the unread feedback count, and the note is cleared when the count
      // is zero.
      if (messageBean.getMessage().getFeedbackChat() > 0) {
        suggestionOptionView.setNotes(messageBean.getMessage().getFeedbackChat() + "");
      } else {
        suggestionOptionView.setNotes("");
      }
      // Either unread service or notice items put a dot on the message icon. The flag is recorded
      // so later scroll changes keep the dot.
      if (messageBean.getMessage().getServiceCount() > 0 || messageBean.getMessage().getNoticeCount() > 0) {
        if (titleDark) {
          titleBar.setLeftIcon(R.mipmap.icon_message_black_point);
        } else {
          titleBar.setLeftIcon(R.mipmap.icon_message_point);
        }
        hasNewMessage = true;
      } else {
        if (titleDark) {
          titleBar.setLeftIcon(R.mipmap.icon_message_black);
        } else {
          titleBar.setLeftIcon(R.mipmap.icon_message);
        }
        hasNewMessage = false;
      }
      // Cart dot and gift label appear only for registered users, whatever the message says; with
      // no user loaded yet both stay plain.
      if (user != null && user.isRegister() && messageBean.getMessage().hasCartGoods()) {
        cartTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_profile_cart_point, 0, 0);
      } else {
        cartTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_profile_cart, 0, 0);
      }
      if (user != null && user.isRegister() && messageBean.getMessage().hasWaitComment()) {
        giftTextView.setVisibility(View.VISIBLE);
      } else {
        giftTextView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only these three codes reload, and only on RESULT_OK, so a cancelled edit or test keeps the
    // current view.
    if ((requestCode == REQUEST_CODE_EDIT_PROFILE || requestCode == REQUEST_CODE_TEST_RESULT || requestCode == REQUEST_CODE_SELECT_TEST)) {
      if (resultCode == Activity.RESULT_OK) {
        user = app.getCurrentUser();
        loadData();
        // Test outcomes change the profile's Tizhi, so other subscribers are told through the bus;
        // a plain profile edit is not broadcast.
        if (requestCode == REQUEST_CODE_TEST_RESULT || requestCode == REQUEST_CODE_SELECT_TEST) {
          EventBus.getDefault().post(new ProfileChangedEvent());
        }
      }
    } else if (requestCode == REQUEST_CODE_DISEASE) {
      user = app.getCurrentUser();
      loadData();
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Read once up front; every login-gated branch uses this value rather than the field.
    boolean register = user.isRegister();
    switch (v.getId()) {

      // The notice list opens for guests and registered users alike.
      case R.id.frame_left:
        NoticeListActivity.start(context);
        break;
      case R.id.frame_right:
        if (register) {
          // Launched from the fragment so the result returns to this fragment's `onActivityResult`
          // under the edit code.
          EditProfileActivity.startFromFragment(this, user, REQUEST_CODE_EDIT_PROFILE);
        } else {
          showLoginPopup(false);
        }
        break;
      case R.id.option_setting:
        SettingActivity.launchForResult(getActivity(), REQUEST_CODE_SETTING);
        break;
      case R.id.option_my:
        if (register) {
          EventTracker.clickProfileTizhi(context);
          // A tested user opens the existing result; an untested one goes to test selection. Both
          // codes trigger the reload and broadcast above.
          if (user.isTest()) {
            TestResultActivity.launchFromFragment(this, user, true, REQUEST_CODE_TEST_RESULT);
          } else {
            SelectTestActivity.launchFromFragment(this, user, false, REQUEST_CODE_SELECT_TEST);
          }
        } else {
          showLoginPopup(true);
        }
        break;
      case R.id.option_disease:
        if (register) {
          EventTracker.clickProfileDisease(context);
          // Set before launching so that, on return, an empty selection shows "none" rather than
          // the red badge.
          dataManager.setHasClickDisease(true);
          DiseaseListActivity.startFromFragment(this, user, REQUEST_CODE_DISEASE);
        } else {
          showLoginPopup(true);
        }
        break;
      case R.id.option_family:
        if (register) {
          EventTracker.clickProfileFamily(context);
          FamilyActivity.startFromFragment(this, 1010);
        } else {
          showLoginPopup(true);
        }
        break;
      case R.id.option_favorite:
      case R.id.option_love:
        if (register) {
          EventTracker.clickProfileCollection(context);
          MyFavoritesActivity.start(context);
        } else {
          showLoginPopup(false);
        }

        break;
      case R.id.option_order:
        if (register) {
          EventTracker.clickProfileOrder(context);
          int messageCount = 0;
          // The service count defaults to 0 when no message snapshot has arrived yet.
          if (message != null && message.getMessage() != null) {
            messageCount = message.getMessage().getServiceCount();
          }
          YouZanActivity.startWithService(context, com.telvenor.BuildConfig.url("http://shop.example/youzan/orderlist"), dataManager.getRegular(), true, messageCount);
        } else {
          showLoginPopup(false);
        }

        break;
      case R.id.option_suggestion:
        EventTracker.clickProfileSuggestion(context);
        FeedbackManager.getInstance().openFeedback();
        break;
      case R.id.img_avatar:
        if (register) {
          EditProfileActivity.startFromFragment(this, user, REQUEST_CODE_EDIT_PROFILE);
        } else {
          LoginActivity.startFromFragment(this, true, 2000);
        }
        break;
      case R.id.option_menstruation:
        if (register) {
          YouZanActivity.startWithUrl(context, com.telvenor.BuildConfig.url("http://www.health-app.example/ymtest/?app=true"));
          EventTracker.clickGirlTest(context);
        } else {
          showLoginPopup(true);
        }

        break;
      case R.id.option_interest:
        if (register) {
          // Both branches open the same screen; only registered users are tracked.
          SelectInterestActivity.start(context, true);
          EventTracker.clickProfileInterest(context);
        } else {
          SelectInterestActivity.start(context, true);
        }

        break;
      case R.id.btn_login:
        // Registered users' taps on the name button do nothing; editing goes through the avatar or
        // the title bar.
        if (!register) {
          LoginActivity.startFromFragment(this, true, 2000);
        }
        break;
      // Behaves the same as the order option row above.
      case R.id.relative_order:
        if (register) {
          EventTracker.clickProfileOrder(context);
          int messageCount = 0;
          if (message != null && message.getMessage() != null) {
            messageCount = message.getMessage().getServiceCount();
          }
          YouZanActivity.startWithService(context, com.telvenor.BuildConfig.url("http://shop.example/youzan/orderlist"), dataManager.getRegular(), true, messageCount);
        } else {
          showLoginPopup(false);
        }

        break;
      case R.id.relative_cart:
        if (register) {
          ((BaseActivity) getActivity()).openCart();
          EventTracker.clickProfileCart(context);
        } else {
          showLoginPopup(false);
        }
        break;
      case R.id.relative_coupon:
        if (register) {
          YouZanActivity.startWithUrl(context, com.telvenor.BuildConfig.url("http://shop.example/yz/coupon"));
          EventTracker.clickProfileCoupon(context);
        } else {
          showLoginPopup(false);
        }
        break;
      case R.id.relative_credit:
        if (register) {
          YouZanActivity.startWithUrl(context, com.telvenor.BuildConfig.url("http://shop.example/yz/ump"));
          EventTracker.clickProfileCredit(context);
        } else {
          showLoginPopup(false);
        }
        break;
      case R.id.text_vip:
        // Guests get no login prompt here; the label is already hidden when the user has no card.
        if (register) {
          YouZanActivity.startWithUrl(context, com.telvenor.BuildConfig.url("http://shop.example/yz/card"));
          EventTracker.clickProfileCard(context);
        }
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Paired with the register in `onStart`. Registration lasts until destruction, so events
    // arriving while the fragment is stopped still update its views.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEditProfileSuccess(BaseEvent event) {
    user = app.getCurrentUser();
    loadData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginSuccess(LoginEvent event) {
    user = app.getCurrentUser();
    loadData();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the page start in `onResume`; both must use the same page name for the session to
    // close.
    AnalyticsUtil.onPageEnd("我的页");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Unread feedback is re-fetched each time the tab is shown.
    FeedbackManager.getInstance().refreshUnreadCount();
    AnalyticsUtil.onPageStart("我的页");
  }

  @Override
  public void onStart() {
    super.onStart();
    // `onStart` runs on every return to the foreground while registration lasts until `onDestroy`.
    // EventBus throws when an object registers twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Being sticky, the last posted cart count is delivered as soon as this fragment registers, even
   * if it was posted earlier. A value of zero or less hides the badge.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(IntegerEvent event) {
    if (event.value > 0) {
      cartCountTextView.setText(event.value + "");
      cartCountTextView.setVisibility(View.VISIBLE);
    } else {
      cartCountTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Coupon counterpart of the cart handler: it also receives the last sticky value on registration
   * and hides the badge at zero.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(IntegerValueEvent event) {
    if (event.value > 0) {
      couponCountTextView.setText(event.value + "");
      couponCountTextView.setVisibility(View.VISIBLE);
    } else {
      couponCountTextView.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessagePushIn(MessageEvent event) {
    // Stored as well as shown, so later order clicks pass the latest service count.
    message = event.message;
    updateMessageState(message);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshNotice(MessageBeanEvent event) {

    // Only the snapshot and a positive feedback count are applied here; the message icon and cart
    // and gift state wait for the next full `updateMessageState`.
    message = event.message;
    if (message != null && message.getMessage() != null) {
      if (message.getMessage().getFeedbackChat() > 0) {
        suggestionOptionView.setNotes(message.getMessage().getFeedbackChat() + "");
      }
    }


  }
}
