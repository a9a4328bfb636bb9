/*
 * Builds a drop-down list of names: "我" first, then each relation name from the application
 * singleton. Tapping a row writes that name to the app's selectedName, closes the popup and tells
 * the listener whether the name differs from the one stored before. The menu is made only through
 * create and shown under its anchor with show.
 */
package com.telvenor.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.User_Relation;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu under a title: the user and the family members, the one tapped becoming the app's
 * selected person; the listener hears whether the choice changed.
 */
public class TitlePopupMenu {

    public interface TitlePopupListener {
        void onSelectionChanged(boolean hasChanged);
    }

    private final PopupWindow popup;
    private final View anchor;

    private TitlePopupMenu(Activity activity, final TitlePopupListener listener, View anchor) {
        this.anchor = anchor;
        // selectedName on this application instance is the shared state every row writes to.
        final TelvenorApplication app = TelvenorApplication.getInstance();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.white);
        List<String> names = new ArrayList<String>();
        names.add("我");
        // Relations are reloaded on each construction; if they stay null, the list holds only "我".
        app.loadRelations();
        if (app.relations != null) {
            for (User_Relation relation : app.relations) {
                names.add(relation.name);
            }
        }
        // Full width, height wrapping the rows, focusable.
        popup = new PopupWindow(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (final String name : names) {
            View row = View.inflate(activity, R.layout.item_food_row, null);
            ((TextView) row.findViewById(R.id.text_value)).setText(name);
            row.findViewById(R.id.text_label).setVisibility(View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is compared by name text, so two entries with the same name count
                    // as one person. Example: with "我" stored, tapping "我" reports false.
                    boolean changed = !name.equals(app.selectedName);
                    app.selectedName = name;
                    // Dismissed before the listener runs, so the menu is closed when it reacts.
                    popup.dismiss();
                    listener.onSelectionChanged(changed);
                }
            });
            list.addView(row);
        }
    }

    /**
     * Each call builds a new menu, reloading relations.
     */
    public static TitlePopupMenu create(Activity activity, TitlePopupListener listener, View anchor) {
        return new TitlePopupMenu(activity, listener, anchor);
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }
}
