/*
 * Base for the account screen: a subclass sets its layout and then calls initUi, which wires the
 * rows by id. Results arrive two ways. onActivityResult records a family list change, or starts
 * deletion after the check page returns OK. onMessageEvent sees the finished logout or deletion
 * task and restarts the app logged out. The loading indicator shown at each request stays up until
 * that task's event arrives.
 */
package com.milevo.tosatcam_member.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.task.params.TaskParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The account screen's common part (layout n_activity_setting): the user's id and the app version,
 * logout, the open source page, the family list, and account deletion once the account check page
 * (request 13594) confirmed it. Logout (task 52) and deletion (task 53) end in logoutAndRestart.
 */
public class ToolbarActivity extends BaseActivity {
    private static final int REQUEST_CHECK_ACCOUNT = 13594;
    private static final int REQUEST_FAMILY_LIST = 3596;

    /** True once the family list screen reported a change. */
    protected boolean famListChanged = false;
    protected View deleteAccountView = null;

    /**
     * Needs the setting layout already in place, since every view is found by id;
     * deleteAccountView is found here but gets no click listener.
     */
    protected void initUi() {
        deleteAccountView = findViewById(R.id.LinearLayout_Delete_Account);
        ((TextView) findViewById(R.id.tv_user_info)).setText(appPrefs.getUserName());
        ((TextView) findViewById(R.id.tv_version)).setText(getAppVersion());
        findViewById(R.id.LinearLayout_Logout).setOnClickListener(v -> {
            showLoading(true);
            // Loading stays visible until task 52's event reaches onMessageEvent.
            taskManager.requestTask52();
        });
        findViewById(R.id.LinearLayout_opensource).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            // WebActivity reads go_view to choose its page; 99 is the value used for the open
            // source row.
            intent.putExtra("go_view", 99);
            startActivity(intent);
        });
        // Both family rows share one listener and one request code, so either returns to the same
        // branch of onActivityResult.
        View.OnClickListener openFamilyList = v -> startActivityForResult(new Intent(this, FamilyCamActivity.class), REQUEST_FAMILY_LIST);
        findViewById(R.id.LinearLayout_Fam_List1).setOnClickListener(openFamilyList);
        findViewById(R.id.LinearLayout_Fam_List2).setOnClickListener(openFamilyList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped for both requests, so a family list closed by
        // back leaves famListChanged false.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FAMILY_LIST) {
            famListChanged = true;
        } else if (requestCode == REQUEST_CHECK_ACCOUNT) {
            showLoading(true);
            taskManager.requestTask53();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskParam param) {
        // Tasks 52 and 53 end the same way whatever the event carries: loading hidden, then
        // logoutAndRestart(true).
        if (param.getFunctionType() == 52 || param.getFunctionType() == 53) {
            showLoading(false);
            logoutAndRestart(true);
        }
    }
}
