/*
 * Lists FamilyUserData entries in an expandable list and, once the user confirms, sends task 108
 * with the tapped entry's shop id and user id. onCreate sets the layout and action bar, binds the
 * list, empty and loading views, then calls refreshList. finish returns RESULT_OK only when
 * refreshNeeded is set.
 */
package com.milevo.tosatcam_member.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.data.FamilyUserData;

public class FamilyCamActivity extends FamilyUserListActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_cam);
        initActionBar(R.drawable.icon_top_arrow, getResources().getString(R.string.setting_account_fam_list2));
        getIconView().setOnClickListener(v -> onBackButtonClick(v));
        initViews();
        refreshList();
    }
    /**
     * Always returns true, so the child click counts as handled. Task 108 is requested only from
     * the OK button. Cancel closes the dialog and sends nothing.
     */
    private boolean confirmDelete(FamilyUserData user) {
        new AlertDialog.Builder(this).setMessage(R.string.msg_fam_delete_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> taskManager.requestTask108(user.getShopId(), user.getUserId()))
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
    private void onBackButtonClick(View v){
        finish();
    }
    @Override
    public void finish() {
        if(refreshNeeded) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
    private void initViews(){
        listView = findViewById(R.id.list_cameras);
        listView.setGroupIndicator(null);
        // Returning true consumes group taps, so groups neither expand nor collapse on touch.
        listView.setOnGroupClickListener((expandableListView, view, i, l) -> true);
        // A tap on a person asks, then takes their access to that shop away; the 108 reply reloads.
        listView.setOnChildClickListener((expandableListView, view, group, child, l) -> confirmDelete(adapter.getChild(group, child)));
        emptyView = findViewById(R.id.view_no_content_area);
        loadingView = findViewById(R.id.view_loading_area);

    }

}
