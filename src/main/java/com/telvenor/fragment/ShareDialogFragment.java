/*
 * A share sheet. ShareBuilder fills a ShareParams, and build() or show() creates the fragment with
 * it. onCreateView sizes the sheet to the screen, shows params.text when it is set, and routes
 * four platform entries and a cancel button to onClick. Each platform click passes image, title,
 * text and url to ShareHelper.shareWebOrText with the matching SHARE_MEDIA value, then dismisses.
 * onCreate builds the ShareHelper from the host activity, and a fragment recreated without params
 * closes itself.
 */
package com.telvenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String tag = LogUtil.tagOf(ShareDialogFragment.class);

    private static final int REQUEST_CODE = 40002;
    /**
     * Assigned only by the two-argument constructor and never saved to the fragment arguments.
     */
    private ShareParams params;

    private ProgressBar progressBar;

    private ProgressBar secondaryProgressBar;

    /**
     * Created in onCreate from the host activity and null before that, so clicks depend on
     * onCreate having run.
     */
    ShareHelper shareHelper;
    /**
     * Starts as the builder's context and is replaced in onCreate by the host activity.
     */
    Context context6;

    public ShareDialogFragment() {
    }

    public ShareDialogFragment(Context context, ShareParams params) {
        this.context6 = context;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // Uses an if-else chain on the view id; a view whose id matches none of these does
        // nothing.
        int id = v.getId();
        if (id == R.id.linear_share_wx) {
            // The four share branches differ only in the SHARE_MEDIA constant, and each dismisses
            // right after shareWebOrText returns.
            shareHelper.shareWebOrText(SHARE_MEDIA.WEIXIN, params.image, params.title, params.text, params.url);
            dismiss();
        } else if (id == R.id.linear_share_wx_circle) {
            shareHelper.shareWebOrText(SHARE_MEDIA.WEIXIN_CIRCLE, params.image, params.title, params.text,params.url);
            dismiss();
        } else if (id == R.id.linear_share_wb) {
            shareHelper.shareWebOrText(SHARE_MEDIA.SINA, params.image, params.title, params.text, params.url);
            dismiss();
        } else if (id == R.id.linear_share_qzone) {
            shareHelper.shareWebOrText(SHARE_MEDIA.QZONE, params.image, params.title, params.text, params.url);
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context6 = getActivity();
        shareHelper = new ShareHelper(getActivity());
        // Re-created by the framework without the builder's params: close instead of sharing nothing.
        if (params == null) {
            // Defaults prevent a null read when onCreateView checks params.text before the
            // dismissal takes effect.
            params = new ShareParams();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_dialog);
        // The root is sized to the full screen from ConfigStore so that it covers the whole
        // window.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ConfigStore.getInstance().getScreenWidth(), ConfigStore.getInstance().getScreenHeight()));
        TextView shareText = (TextView) view.findViewById(R.id.share_text);

        // When text is null or empty, the text from the layout is left as it is.
        if (!TextUtils.isEmpty(params.text)) {
            shareText.setText(params.text);
        }
        TextView shareTitle = (TextView) view.findViewById(R.id.share_title);
        view.findViewById(R.id.linear_share_wx).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wb).setOnClickListener(this);
        view.findViewById(R.id.linear_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    /**
     * setParams swaps in a whole ShareParams object, so setter calls made before it are lost, and
     * build() then uses that object's context.
     */
    public static class ShareBuilder {
        ShareParams params;

        public ShareBuilder(Context context) {
            params = new ShareParams();
            params.context = context;
        }

        public ShareBuilder setParams(ShareParams params) {
            this.params = params;
            return this;
        }

        public ShareParams getParams() {
            return params;
        }

        public ShareBuilder setShowTitle(boolean showTitle) {
            params.showTitle = showTitle;
            return this;
        }

        /**
         * Builds a new fragment on every call, shows it through the FragmentManager under the
         * given tag, and returns it so the caller can dismiss it later.
         */
        public ShareDialogFragment show(FragmentManager fragmentManager, String tag) {
            ShareDialogFragment fragment = build();
            fragment.show(fragmentManager, tag);
            return fragment;
        }

        public ShareBuilder setText(String text) {
            params.text = text;
            return this;
        }

        public ShareBuilder setImageAndExtras(String imageUrl, Map<String, String> extras, boolean showImage) {
            params.imageUrl = imageUrl;
            params.extras = extras;
            params.showImage = showImage;
            return this;
        }

        /**
         * Always sets showImage to false, even if an earlier call set it true.
         */
        public ShareBuilder setExtras(String imageUrl, Map<String, String> extras) {
            setImageAndExtras(imageUrl, extras, false);
            return this;
        }

        /**
         * Stored as Object and passed unchanged to ShareHelper.shareWebOrText, which determines
         * which image types are accepted.
         */
        public ShareBuilder setImage(Object image) {
            params.image = image;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            params.url = url;
            return this;
        }

        /**
         * The fragment receives the builder's own ShareParams object, so later setter calls on the
         * builder change this fragment's data too.
         */
        public ShareDialogFragment build() {
            ShareDialogFragment fragment = new ShareDialogFragment(params.context, params);
            return fragment;
        }
    }

    /**
     * context, text, url, image and title are readable only through getters; showImage and
     * showTitle start as false.
     */
    public static class ShareParams {
        private Context context;
        private String text;
        private String url;
        private Object image;
        public String imageUrl;
        public Map<String, String> extras;
        private String title;
        public boolean showImage = false;
        public boolean showTitle = false;

        public Object getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShowTitle() {
            return showTitle;
        }


        public boolean isShowImage() {
            return showImage;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setExtras(Map<String, String> extras) {
            this.extras = extras;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShowImage(boolean showImage) {
            this.showImage = showImage;
        }
    }

}
