/*
 * Inflates the breakfast picture list item into this FrameLayout and keeps its picture, user
 * header, nickname, zan count and comment count views in package-visible fields for other code to
 * fill.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;

public class BreakfastPictureItemView extends FrameLayout {

    ImageView pictureImage;
    ImageView userHeaderImage;
    TextView userNicknameText;
    TextView zanCountText;
    TextView commentCountText;

    public BreakfastPictureItemView(Context context) {
        this(context, null);
    }

    public BreakfastPictureItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreakfastPictureItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.list_item_holder_breakfast_picture, this);
        // Lookups run after inflate attaches the layout to this view; an id missing from that
        // layout leaves its field null.
        pictureImage = (ImageView)findViewById(R.id.img_breakfast_picture);
        userHeaderImage = (ImageView)findViewById(R.id.img_user_header);
        userNicknameText = (TextView)findViewById(R.id.text_user_nickname);
        zanCountText = (TextView)findViewById(R.id.text_zan_count);
        commentCountText = (TextView)findViewById(R.id.text_comment_count);
    }

}
