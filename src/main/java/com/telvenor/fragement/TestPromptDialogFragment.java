package com.telvenor.fragement;

/**
 * Shown on a user's first saved food: where saved foods are found.
 */
public class TestPromptDialogFragment extends AlertDialogFragment {
    public static final String DIALOG_TAG = "TestPromptDialogFragment";

    public TestPromptDialogFragment() {
        title = "收藏成功";
        message = "收藏的食物可以在“我的收藏”里找到";
        positiveText = "知道了";
    }
}
