/*
 * Binds one vote option of a topic to a button, a percent label, a read-only progress bar and a
 * selected tick. bindOption branches on showType: 1 shows percent and bar once the user has voted,
 * 2 never shows them; within each, the voted and not-voted states choose different styles and
 * click payloads. colorStyle 0 picks green resources and 1 orange. Every button click goes to
 * option.listener.onVote with the topic's title, article id and vote id.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.topic.TopicOption;

public class TopicOptionView extends LinearLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_VOTED = 1;
    private TextView percentText;
    private Button optionButton;
    private SeekBar progressBar;
    private ImageView selectIcon;

    public TopicOptionView(Context context) {
        this(context, null);
    }

    public TopicOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.topic_option_view, this, true);
        this.percentText = (TextView) this.findViewById(R.id.text_topic_percent);
        this.optionButton = (Button) this.findViewById(R.id.btn_topic_option);
        this.progressBar = (SeekBar) this.findViewById(R.id.seek_progress);
        this.selectIcon = (ImageView) this.findViewById(R.id.img_select);
    }

    /**
     * Does nothing when option or its optionData is null. Views are set only in the branches
     * taken, so a showType other than 1 or 2, or a colorStyle other than 0 or 1, leaves whatever
     * an earlier bind set, apart from the button text.
     */
    public void bindOption(final TopicOption option) {
        if (option != null && option.optionData != null) {
            switch (option.showType) {
                case 1:
                    if (option.isVoted) {
                        this.percentText.setVisibility(VISIBLE);
                        // percent arrives as a string, e.g. "35" shows "35%" and sets the bar to
                        // 35. A non-numeric value throws NumberFormatException out of bindOption.
                        int percent = Integer.valueOf(option.optionData.percent);
                        this.percentText.setText(percent + "%");
                        this.progressBar.setVisibility(VISIBLE);
                        this.progressBar.setProgress(percent);
                        // 进度条只做展示，屏蔽拖动
                        this.progressBar.setOnTouchListener(new OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        // Once voted, a click passes option id 0 instead of this option's id.
                        this.optionButton.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                option.listener.onVote(option.topic.title, option.topic.articleId, 0, option.topic.voteId);
                            }
                        });
                        // The tick appears only on the option the user chose; its icon follows
                        // colorStyle.
                        if (option.isSelected) {
                            this.selectIcon.setVisibility(VISIBLE);
                            if (option.colorStyle == 0) {
                                this.selectIcon.setImageResource(R.drawable.icon_lvgou);
                            } else if (option.colorStyle == 1) {
                                this.selectIcon.setImageResource(R.drawable.icon_chenggou);
                            }
                        } else {
                            this.selectIcon.setVisibility(GONE);
                        }

                        // Voted style: a fixed border background and a single text colour rather
                        // than state selectors.
                        if (option.colorStyle == 0) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_green_border_normal_transparent);
                            this.optionButton.setTextColor(this.getResources().getColor(R.color.home_green_color));
                        } else if (option.colorStyle == 1) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_orange_border_normal);
                            this.optionButton.setTextColor(this.getResources().getColor(R.color.home_orange_color));
                        }
                    } else {
                        this.selectIcon.setVisibility(GONE);
                        this.percentText.setVisibility(GONE);
                        this.progressBar.setVisibility(GONE);
                        this.percentText.setVisibility(GONE);
                        // Not voted yet: a click submits this option's optionId.
                        this.optionButton.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                option.listener.onVote(option.topic.title, option.topic.articleId, option.optionData.optionId, option.topic.voteId);
                            }
                        });
                        // Selector background and ColorStateList let the button react to press
                        // state while voting is open.
                        if (option.colorStyle == 0) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_green_border_selector);
                            ColorStateList list = this.getResources().getColorStateList(R.color.btn_green_border_text_selector);
                            if (list != null) {
                                this.optionButton.setTextColor(list);
                            }
                        } else if (option.colorStyle == 1) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_orange_border_selector);
                            ColorStateList list = this.getResources().getColorStateList(R.color.btn_orange_border_text_selector);
                            if (list != null) {
                                this.optionButton.setTextColor(list);
                            }
                        }
                    }
                    break;
                case 2:
                    // showType 2 hides bar and percent up front for both states.
                    this.progressBar.setVisibility(GONE);
                    this.percentText.setVisibility(GONE);
                    if (option.isVoted) {
                        this.optionButton.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                option.listener.onVote(option.topic.title, option.topic.articleId, 0, option.topic.voteId);
                            }
                        });
                        if (option.isSelected) {
                            this.selectIcon.setVisibility(VISIBLE);
                            if (option.colorStyle == 0) {
                                this.selectIcon.setImageResource(R.drawable.icon_lvgou);
                            } else if (option.colorStyle == 1) {
                                this.selectIcon.setImageResource(R.drawable.icon_chenggou);
                            }
                        } else {
                            this.selectIcon.setVisibility(GONE);
                        }

                        if (option.colorStyle == 0) {
                            // Unlike showType 1, voted green uses the non-transparent normal
                            // border.
                            this.optionButton.setBackgroundResource(R.drawable.btn_green_border_normal);
                            this.optionButton.setTextColor(this.getResources().getColor(R.color.home_green_color));
                        } else if (option.colorStyle == 1) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_orange_border_normal);
                            this.optionButton.setTextColor(this.getResources().getColor(R.color.home_orange_color));
                        }
                    } else {
                        this.selectIcon.setVisibility(GONE);
                        // Not voted yet: a click submits this option's optionId, as in showType 1.
                        this.optionButton.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                option.listener.onVote(option.topic.title, option.topic.articleId, option.optionData.optionId, option.topic.voteId);
                            }
                        });
                        if (option.colorStyle == 0) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_green_border_selector);
                            ColorStateList list = this.getResources().getColorStateList(R.color.btn_green_border_text_selector);
                            if (list != null) {
                                this.optionButton.setTextColor(list);
                            }
                        } else if (option.colorStyle == 1) {
                            this.optionButton.setBackgroundResource(R.drawable.btn_orange_border_selector);
                            ColorStateList list = this.getResources().getColorStateList(R.color.btn_orange_border_text_selector);
                            if (list != null) {
                                this.optionButton.setTextColor(list);
                            }
                        }
                    }
            }

            // The button text is set for every showType, including ones without a case.
            this.optionButton.setText(option.optionData.option);
        }
    }
}
