package com.telvenor.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, loaded once per path and kept, and set on text views.
 */
public class FontUtil {

    private static final String TAG = LogUtil.tagOf(FontUtil.class);
    private static FontUtil instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();
    private Context context;

    public static synchronized FontUtil getInstance() {
        if (instance == null) {
            instance = new FontUtil();
        }
        return instance;
    }

    /**
     * Keeps the application context and loads the font at assetPath.
     */
    public void init(Context context, String assetPath) {
        this.context = context.getApplicationContext();
        getTypeface(assetPath);
    }

    /**
     * Sets the font at assetPath on textView; the view keeps its font when it can't be loaded.
     */
    public void setFont(TextView textView, String assetPath) {
        if (textView == null) {
            return;
        }
        if (context == null) {
            context = textView.getContext().getApplicationContext();
        }
        Typeface typeface = getTypeface(assetPath);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    private synchronized Typeface getTypeface(String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null && context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                typefaces.put(assetPath, typeface);
            } catch (RuntimeException e) {
                LogUtil.error(TAG, "font not found: " + assetPath, e);
            }
        }
        return typeface;
    }
}
