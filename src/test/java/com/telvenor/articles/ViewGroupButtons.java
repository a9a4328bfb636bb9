/*
 * Finds the first TextView, in depth-first layout order, whose whole text equals the word and
 * clicks it, failing the test with an AssertionError when there is none.
 */
package com.telvenor.articles;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps the button that shows a word, in screens built in code without ids. */
final class ViewGroupButtons {
    private ViewGroupButtons() {
    }

    static void click(View root, String word) {
        View button = find(root, word);
        if (button == null) {
            throw new AssertionError("no button " + word);
        }
        button.performClick();
    }

    /**
     * A match is taken before its children are searched, and children are tried in index order;
     * returns null when nothing matches.
     */
    private static View find(View v, String word) {
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
