/*
 * Title bar for a web page screen with back, finish, title and an optional right area. XML
 * attributes choose whether the right area shows and supply its text, the title and the right
 * icon. Once setWebView is called, the back text and the hardware Back key both step back through
 * the WebView's history, showing the finish text, and finish the hosting FragmentActivity when no
 * history is left. Clicks go first to an optional OnTitleClickListener, then to the built-in
 * handling.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;

public class WebActivityTitleView extends RelativeLayout implements View.OnClickListener {
    private TextView backText;

    private TextView finishText;

    private TextView titleText;

    private FrameLayout rightContainer;

    private ImageButton rightButton;

    private TextView rightText;

    private WebView webView;

    private OnTitleClickListener listener;

    public WebActivityTitleView(Context context) {
        this(context, null);
    }

    public WebActivityTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the title layout into this view, reads the WebActivityTitleView styleable and
     * recycles the TypedArray right after initViews, so initViews must not keep it.
     */
    public WebActivityTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_webview_title, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WebActivityTitleView, defStyle, 0);
        initViews(typedArray, attrs);
        typedArray.recycle();
    }

    private void initViews(TypedArray typedArray, AttributeSet attrs) {
        backText = (TextView) findViewById(R.id.text_back);
        finishText = (TextView) findViewById(R.id.text_finish);
        titleText = (TextView) findViewById(R.id.text_title);
        rightContainer = (FrameLayout) findViewById(R.id.frame_layout_right);
        rightButton = (ImageButton) findViewById(R.id.btn_right);
        rightText = (TextView) findViewById(R.id.text_right);
        backText.setOnClickListener(this);
        finishText.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
        // 根据配置是否显示右侧区域
        boolean showRight = typedArray.getBoolean(0, false);
        if (showRight) {
            // 显示右侧容器
            rightContainer.setVisibility(VISIBLE);
            // 右侧文字
            String rightTextString = typedArray.getString(1);
            // 如果有设置，更新文本
            if (TextUtils.isEmpty(rightTextString)) {
                rightText.setVisibility(GONE);
            } else {
                rightText.setVisibility(VISIBLE);
                rightText.setText(rightTextString);
            }
            // 按钮背景图片
            Drawable drawable = typedArray.getDrawable(3);
            // 如果设置了按钮背景图片
            if (drawable == null) {
                rightButton.setVisibility(GONE);
            } else {
                rightButton.setVisibility(VISIBLE);
                rightButton.setImageDrawable(drawable);
            }
        } else {
            // INVISIBLE keeps the area's space in the layout while hiding it and its clicks.
            rightContainer.setVisibility(View.INVISIBLE);
        }
        // 获取xml布局中的属性值
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < count; ++j) {
                // 属性在styleable中的索引
                int attrIndex = typedArray.getIndex(j);
                // 获取string属性值
                String attrValue = typedArray.getString(attrIndex);
                // 根据属性索引设置对应文字
                switch (attrIndex) {
                    case 1:
                        rightText.setText(attrValue);
                        break;
                    case 2:
                        titleText.setText(attrValue);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Back: with no WebView attached, only the listener is told.
        if (viewID == R.id.text_back) {
            if (listener != null) {
                listener.onBackClick(v);
            }
            if (webView != null) {
                // Going back in history shows the finish text; with no history left it is hidden
                // and the activity finishes. getContext() must be a FragmentActivity for the cast.
                if (webView.canGoBack()) {
                    if (finishText.getVisibility() == GONE) {
                        finishText.setVisibility(VISIBLE);
                    }
                    webView.goBack();
                } else {
                    finishText.setVisibility(GONE);
                    ((FragmentActivity) getContext()).finish();
                }
            }

        } else if (viewID == R.id.text_finish) {
            if (listener != null) {
                listener.onFinishClick(v);
            }
            ((FragmentActivity) getContext()).finish();

        } else if (viewID == R.id.frame_layout_right) {
            if (listener != null) {
                listener.onRightClick(v);
            }
        }
    }

    /**
     * Attaches the WebView that back navigates; null detaches it. The key listener repeats the
     * back-text logic on release of the Back key and returns true to consume it; other keys and
     * the press itself return false.
     */
    public void setWebView(final WebView webView) {
        this.webView = webView;
        if (this.webView != null) {
            this.webView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (listener != null) {
                                listener.onBackClick(v);
                            }
                            // webView here is the final parameter, not the field, and is non-null
                            // inside this block.
                            if (webView != null) {
                                if (webView.canGoBack()) {
                                    if (finishText.getVisibility() == GONE) {
                                        finishText.setVisibility(VISIBLE);
                                    }
                                    webView.goBack();
                                } else {
                                    finishText.setVisibility(GONE);
                                    ((FragmentActivity) getContext()).finish();
                                }
                            }
                            result = true;
                        }
                    }
                    return result;
                }
            });
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Callbacks run before the view's own handling; onBackClick fires for both the back text and
     * the Back key.
     */
    public interface OnTitleClickListener {
        void onBackClick(View v );

        void onFinishClick(View v);

        void onRightClick(View v);
    }

}
