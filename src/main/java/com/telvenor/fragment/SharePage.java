/*
 * Shows a share sheet with four share targets and a cancel button, and sends one set of title,
 * text, image and link to ShareUtil for the chosen platform. ShareBuilder fills a ShareParameters
 * object and hands that same object to the page it builds. onCreate creates the ShareUtil from the
 * host activity. onCreateView sizes the root layout to the stored screen size and fills in the
 * text, and onClick shares and then dismisses. A page created without parameters dismisses itself
 * in onCreate.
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
import com.telvenor.utils.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SharePage extends FragmentBasic implements View.OnClickListener {
    public static final String TAG = LogUtil.getTag(SharePage.class);
    Context mContext;
    ShareUtil shareUtil;
    private ProgressBar iconQQLoginProgressBar;
    private ProgressBar iconWEIBOLoginProgressBar;
    /**
     * Only the two-argument constructor sets this. The no-argument constructor leaves it null, and
     * onCreate then replaces it with an empty object.
     */
    private ShareParameters parameters;
    private static final int NOSDCARDCODE = 40002;

    public SharePage() {
    }

    public SharePage(Context context, ShareParameters parameters) {
        this.mContext = context;
        this.parameters = parameters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity overwrites the constructor's context, so mContext is the activity
        // after onCreate whichever constructor was used.
        mContext = getActivity();
        // getActivity() is only available once the fragment is attached, so ShareUtil is created
        // here. Every share case in onClick depends on it being set.
        shareUtil = new ShareUtil(getActivity());
        // Re-created by the framework without the builder's params: close instead of sharing nothing.
        if (parameters == null) {
            // The empty object keeps the later reads of parameters.text and the other fields in
            // onCreateView and onClick from hitting null.
            parameters = new ShareParameters();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_dialog);
        // Width and height come from ConfigStore's stored screen size and replace whatever size
        // the inflated layout gave the dialog root.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConfigStore.getInstance().getScreenWidth(), ConfigStore.getInstance().getScreenHeight());
        relativeLayout.setLayoutParams(params);
        TextView shareText = (TextView) view.findViewById(R.id.share_text);
        if (!TextUtils.isEmpty(parameters.text)) {
            shareText.setText(parameters.text);
        }
        TextView shareTitle = (TextView) view.findViewById(R.id.share_title);
        // The four share rows and the cancel button all route to onClick below, which tells them
        // apart by view id.
        view.findViewById(R.id.linear_share_wx).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wb).setOnClickListener(this);
        view.findViewById(R.id.linear_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each share case passes the same image, title, text and link and changes only the
        // SHARE_MEDIA target. dismiss() follows share() in each case, so the sheet closes right
        // after handing off. An id other than these five does nothing.
        switch (view.getId()) {
            case R.id.linear_share_wx:
                shareUtil.share(SHARE_MEDIA.WEIXIN, parameters.image, parameters.title, parameters.text, parameters.link);
                dismiss();
                break;
            case R.id.linear_share_wx_circle:
                shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE, parameters.image, parameters.title, parameters.text, parameters.link);
                dismiss();
                break;
            case R.id.linear_share_wb:
                shareUtil.share(SHARE_MEDIA.SINA, parameters.image, parameters.title, parameters.text, parameters.link);
                dismiss();
                break;
            case R.id.linear_share_qzone:
                shareUtil.share(SHARE_MEDIA.QZONE, parameters.image, parameters.title, parameters.text, parameters.link);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Collects settings into one ShareParameters. build() passes that instance itself, not a copy,
     * so a setter called after build still changes the built page's parameters.
     */
    public static class ShareBuilder {
        ShareParameters parameters = new ShareParameters();

        public ShareBuilder(Context context) {
            parameters.context = context;
        }

        public ShareBuilder title(String title) {
            parameters.title = title;
            return this;
        }

        public ShareBuilder text(String text) {
            parameters.text = text;
            return this;
        }

        public ShareBuilder image(Object image) {
            parameters.image = image;
            return this;
        }

        public ShareBuilder link(String link) {
            parameters.link = link;
            return this;
        }

        public ShareBuilder cancelable(boolean cancelable) {
            parameters.cancelable = cancelable;
            return this;
        }

        /**
         * Same as setUrl with loading false. Both store url and params on the shared parameter
         * object.
         */
        public ShareBuilder params(String url, Map<String, String> params) {
            return setUrl(url, params, false);
        }

        public ShareBuilder setUrl(String url, Map<String, String> params, boolean loading) {
            parameters.url = url;
            parameters.params = params;
            parameters.loading = loading;
            return this;
        }

        public SharePage build() {
            SharePage dialog = new SharePage(parameters.context, parameters);
            return dialog;
        }

        /**
         * Builds and shows in one step and returns the shown page. TAG here is the fragment tag
         * passed to show, not this class's log TAG.
         */
        public SharePage showIn(FragmentManager fragmentManager, String TAG) {
            SharePage dialog = build();
            dialog.show(fragmentManager, TAG);
            return dialog;
        }

        public ShareParameters getParameters() {
            return parameters;
        }

        /**
         * Replaces the whole parameter object, including the context given to the constructor, so
         * a later build uses the new object's context and values.
         */
        public ShareBuilder setParameters(ShareParameters parameters) {
            this.parameters = parameters;
            return this;
        }

    }

    /**
     * Holder for one share request. title, text, image and link are private, but the enclosing
     * page and builder read and write them directly, which Java allows within one top-level class.
     */
    public static class ShareParameters {
        private Context context;
        private String title;
        private String text;
        /**
         * Passed unchanged to ShareUtil.share, so the types that work here are whatever that
         * method handles.
         */
        private Object image;
        private String link;
        public String url;
        public Map<String, String> params;
        public boolean loading = false;
        public boolean cancelable = false;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Object getImage() {
            return image;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }
}
