/*
 * Drop-down selector of family members, or of members plus a product-wide entry, whose choice is
 * saved as a comma-separated id string in ConfigStore under a key chosen by type. The constructor
 * builds the user list and marks the ids already stored, then builds the views. The height comes
 * from that list, so loadUsers must run before setupView. Taps clear any individual people when an
 * "all" entry is picked, and clear the "all" entries when a person is picked. Confirm is enabled
 * only while something is selected; it saves the ids, notifies the listener only when they
 * changed, and closes.
 */
package com.telvenor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.FamilyActivity;
import com.telvenor.adapter.SelectUserAdapter;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowSelectPerson extends PopupWindow {
    /**
     * TYPE_PERSON reads and writes the eat selection; TYPE_PRODUCT reads and writes the goods
     * selection and also adds the uid 0 entry.
     */
    public final static int TYPE_PERSON =1;
    public final static int TYPE_PRODUCT = 2;
    private static final String TAG = LogUtil.tagOf(PopupWindowSelectPerson.class);
    @BindView(R.id.list_person)
    ListView personListView;

    @BindView(R.id.btn_confirm)
    Button confirmButton;

    SelectUserAdapter personAdapter;
    Context context;
    PersonSelectListener listener;

    protected TelvenorApplication app;
    private View contentView;
    List<User> users;

    User currentUser;
    View footerView;

    int type;
    /**
     * Id string read from ConfigStore at construction; confirm compares the new string against it
     * to decide whether to notify.
     */
    String selectedIds;

    public PopupWindowSelectPerson(Context context, PersonSelectListener listener,int type) {
        super(context);
        this.context = context;
        this.listener = listener;
        app = TelvenorApplication.getInstance();
        this.type=type;
        loadUsers(type);
        setupView();
    }

    private void loadUsers(int type){
        currentUser = app.getCurrentUser();
         users = new ArrayList<>();
        if (type==TYPE_PRODUCT){
            // The uid 0 entry is listed first and only for product selection.
            User productAll = new User(0, "\u6240\u6709\u4ea7\u54c1");
            users.add(productAll);
        }
        // The uid -1 entry exists only when the current user has relations; otherwise the list
        // holds just the current user, plus the uid 0 entry for products. For example, a product
        // popup for a user with two relations lists uid 0, uid -1, the user and both relations,
        // five rows.
        if (currentUser.getRelation() != null && currentUser.getRelation().size() > 0) {
            User userAll = new User(-1, "\u6240\u6709\u5bb6\u4eba");
            users.add(userAll);
            users.add(currentUser);
            users.addAll(currentUser.getRelation());
        } else {
            users.add(currentUser);
        }
        if (type==TYPE_PERSON) {
            selectedIds = ConfigStore.getInstance().getEatSelectUsers();
        }else if (type==TYPE_PRODUCT){
            selectedIds =  ConfigStore.getInstance().getGoodsSelectUsers();
        }
        // The stored string must be comma-separated integers, since each part is parsed with
        // Integer.valueOf.
        String[] ids = selectedIds.split(",");
        for (int i = 0; i < users.size(); i++) {
            for (String id : ids) {
                // Each user is reset before every comparison and the loop breaks on a match, so a
                // user ends selected exactly when its uid appears in the stored ids; for "-1,5"
                // only the uid -1 entry and user 5 are marked.
                users.get(i).setSelect(false);
                if (users.get(i).getUid() == Integer.valueOf(id)) {
                    users.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    public static void showAtAnchor(Context context, PersonSelectListener listener, View anchor,int type) {
        PopupWindowSelectPerson popupWindow = new PopupWindowSelectPerson(context, listener,type);
        // Shown directly below the anchor with no offset.
        popupWindow.showAsDropDown(anchor, 0, 0);
    }


    public void setupView() {

        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_person, null);
        // Binding must happen here, before personListView and confirmButton are used below.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        footerView = LayoutInflater.from(context).inflate(R.layout.footer_add_user,
                null);
        // The footer is added before setAdapter, as ListView requires on older platform versions.
        personListView.addFooterView(footerView);
        personAdapter = new SelectUserAdapter(context, null);
        personListView.setAdapter(personAdapter);
        personAdapter.setUsers(users);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registered users go to the family screen with request code 1010, which needs the
                // context to be an Activity; other users get the login popup. Both paths close
                // this popup.
                if (currentUser.isRegister()) {
                    FamilyActivity.start((Activity) context, 1010);
                    dismiss();
                } else {
                    PopupWindowLogin.showAsPopup(context, false);
                    dismiss();
                }

            }
        });
        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes users directly because the list has no header rows.
                User currentUser = users.get(i);
                // uid 0 and -1 are the "all" entries and exclude any other selection
                if (currentUser.getUid()==0||currentUser.getUid()==-1){
                    // Example: with uid -1 and user 5 listed, tapping -1 toggles it and clears
                    // user 5; tapping user 5 afterwards toggles it and clears both -1 and 0.
                    users.get(i).setSelect(!users.get(i).isSelect());
                    for (int j = 0; j < users.size(); j++) {
                        if (users.get(j).getUid() != currentUser.getUid()) {
                            users.get(j).setSelect(false);
                        }
                    }
                }else {
                    users.get(i).setSelect(!users.get(i).isSelect());
                    for (int j = 0; j < users.size(); j++) {
                        if (users.get(j).getUid()==0 ||users.get(j).getUid() == -1) {
                            users.get(j).setSelect(false);
                        }
                    }
                }
                personAdapter.notifyDataSetChanged();
                // The confirm button is clickable, with the green background, only while at least
                // one entry is selected.
                boolean clickable = false;
                for (User user : users) {
                    if (user.isSelect()) {
                        clickable = true;
                        break;
                    }
                }
                if (clickable) {
                    confirmButton.setClickable(true);
                    confirmButton.setBackgroundResource(R.drawable.btn_corner_green_bg);
                } else {
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btn_corner_enabled);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder builder = new StringBuilder();
                for (User user : users) {
                    if (user.isSelect()) {
                        builder.append(user.getUid());
                        builder.append(",");
                    }
                }
                // With nothing selected, confirm returns without saving or closing.
                if (builder.toString().length() == 0) {
                    return;
                }
                // Drops the trailing comma, so selecting uid -1 alone saves "-1", and users 5 and
                // 7 save "5,7" in list order.
                String listIds = builder.toString().substring(0, builder.toString().length() - 1);
                if (type==TYPE_PERSON) {
                    ConfigStore.getInstance().setEatSelectUsers(listIds);
                }else if (type==TYPE_PRODUCT){
                    ConfigStore.getInstance().setGoodsSelectUsers(listIds);
                }
                // The listener is notified only when the saved string differs, as text, from the
                // one loaded at construction.
                if (listener != null && !TextUtils.equals(selectedIds, listIds)) {
                    listener.onSelectionChanged();
                }
                dismiss();
            }
        });
        // Height in units of btn_height: five or more rows give six units, and fewer rows give the
        // row count plus two units, plus dimen_10. For example, with a 100px unit and a 20px
        // dimen_10, three rows give 520px and five rows give 600px.
        int rowCount = users.size();
        int dimen1Count = context.getResources().getDimensionPixelSize(R.dimen.btn_height);
        int dimen2Count = (int) context.getResources().getDimension(R.dimen.dimen_10);
        int h_count5 = dimen1Count * 6;
        int otherCount =dimen1Count * (rowCount+2) + dimen2Count;
        int popHeight = rowCount >= 5 ? h_count5 : otherCount;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(popHeight);
        setAnimationStyle(R.style.PopupWindowScaleTopDown);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background drawable goes with outside touchability so that taps outside
        // close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        update();
    }


    /**
     * Called after confirm only when the saved selection changed; it receives no ids, and the new
     * selection exists only in ConfigStore.
     */
    public interface PersonSelectListener {
        void onSelectionChanged();
    }

}
