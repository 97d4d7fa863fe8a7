/*
 * Lists chat conversations in an EaseConversationListFragment and opens Chat when one is tapped.
 * While the activity lives, it listens for conversation changes and refreshes the list on each
 * one. The listener is added in initView and removed in onDestroy. An options item clears every
 * conversation after a confirmation dialog. The notifier is reset on creation and on each new
 * intent.
 */
package com.ui.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

import org.cj.exception.ResponseException;

/**
 * 会话列表页面
 */
public class ConversationList extends BaseActivity implements EMConversationListener, EaseConversationListFragment.EaseConversationListItemClickListener{

    EaseConversationListFragment conversationFragment;

    @Override
    public int getTitleRes() {
        return R.string.ltxx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_framelayout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar(R.drawable.back, -1);

        conversationFragment = new EaseConversationListFragment();
        getSupportFragmentManager().beginTransaction().add(org.cj.R.id.container,conversationFragment,EaseConversationListFragment.class.getName()).commit();

        //设置item点击事件
        conversationFragment.setConversationListItemClickListener(this);

        EMClient.getInstance().chatManager().addConversationListener(this);
        // Also repeated in onNewIntent, so reopening an existing instance resets the notifier too.
        EaseUI.getInstance().getNotifier().reset();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy to pair with the registration in initView. Otherwise the
        // chat manager would keep calling back into a destroyed activity.
        EMClient.getInstance().chatManager().removeConversationListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EaseUI.getInstance().getNotifier().reset();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onListItemClicked(EMConversation emConversation) {
        try {
            // null while the other side has not written yet
            EMMessage otherMessage = emConversation.getLatestMessageFromOthers();
            startActivity(new Intent(this,Chat.class)
                    .putExtra("userId",emConversation.conversationId())
                    .putExtra(EaseConstant.OTHER, emConversation.getLastMessage().getStringAttribute(EaseConstant.OTHER,emConversation.getLastMessage().getFrom()))
                    .putExtra(EaseConstant.I,getCurrentUser().getId())
                    .putExtra(EaseConstant.OTHER_ICON, otherMessage == null ? "" : otherMessage.getStringAttribute(EaseConstant.OTHER_ICON,""))
                    .putExtra(EaseConstant.I_ICON, getCurrentUser().getLogo())
            );
        } catch (ResponseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single item uses id 0 and is always shown in the action bar.
        menu.add(Menu.NONE, 0, 0,R.string.clear_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the confirmation, because the item id is not checked.
        showClearConfirmDialog();
        return super.onOptionsItemSelected(item);
    }

    void showClearConfirmDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.tishi)
                .setMessage(R.string.CONFIRM_CLEAR)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only on confirm, and the cancel button merely dismisses
                        // the dialog.
                        conversationFragment.deleteAllConversation();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                })
                .create().show();
    }


    @Override
    public void onCoversationUpdate() {
        // Refresh is skipped while the fragment has not been created yet.
        if(conversationFragment != null){
            conversationFragment.refresh();
        }
    }

}
