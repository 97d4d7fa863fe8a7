/*
 * Drives a settings menu with seven buttons: password change and phone change (both open Login
 * when signed out), a browser page, About, log out, clear cache and check for updates. initView
 * fills the cache size label from FileUtils.CACHE_DIR, and onResume shows the current user's phone
 * when logged in. Clearing runs on a background thread that posts to handler, which shows a
 * progress dialog on what 1 and then hides it and refreshes the size on what 2. handler is also
 * given to UpgradeChecker, and what -1 shows the upgrade failure toast.
 */
package com.ui.activity.set;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.MyApplication;
import app.util.FileUtils;
import app.util.ProgressDialogHelper;

import com.shop.request.UpgradeRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.Login;
import com.ui.activity.UpgradeChecker;

import java.io.File;

import net.http.request.BaseRequest;

import org.cj.R;
import org.cj.exception.ResponseException;

public class SystemSet extends BaseActivity implements View.OnClickListener
{
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(com.jlt.common.R.drawable.back, -1);
        findViewById(com.jlt.common.R.id.button1).setOnClickListener(this);
        findViewById(com.jlt.common.R.id.button2).setOnClickListener(this);
        findViewById(com.jlt.common.R.id.button3).setOnClickListener(this);
        findViewById(com.jlt.common.R.id.button4).setOnClickListener(this);
        findViewById(com.jlt.common.R.id.button5).setOnClickListener(this);
        findViewById(com.jlt.common.R.id.button6).setOnClickListener(this);
        findViewById(com.jlt.common.R.id.button7).setOnClickListener(this);
        // When the cache directory does not exist yet, the label shows "0M" without asking
        // FileUtils for a size.
        File f = new File(FileUtils.CACHE_DIR);
        if (f.exists())
        {
            ((TextView) findViewById(com.jlt.common.R.id.textView2)).setText(FileUtils.SizeHelper
                    .getFormattedSize(FileUtils.CACHE_DIR));
        }
        else
        {
            ((TextView) findViewById(com.jlt.common.R.id.textView2)).setText("0M");
        }
    }
    
    /**
     * Built with no Looper argument during activity construction, so it runs on the main thread
     * and lets background work update views through it.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    ProgressDialogHelper.getInstance().setCancelable(true).showProgressWithCancel(
                            SystemSet.this, null);
                    break;
                case 2:
                    ProgressDialogHelper.getInstance().dismiss();
                    ((TextView) findViewById(com.jlt.common.R.id.textView2)).setText(FileUtils.SizeHelper
                            .getFormattedSize(FileUtils.CACHE_DIR));
                    break;
                case -1:
                    showToast(R.string.UPGRADE_FAILED);
                    break;
            }
            return false;
        }
    });
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // A ResponseException from getCurrentUser is only printed, and the label keeps its
        // previous text.
        if (isLoggedIn())
        {
            try
            {
                ((TextView) findViewById(R.id.textView1)).setText(
                        getCurrentUser().getPhone());
            }
            catch (ResponseException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public int getLayoutId()
    {
        return com.jlt.common.R.layout.activity_systemset;
    }
    
    @Override
    public int getTitleRes()
    {
        return com.jlt.common.R.string.me_sys;
    }
    
    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v)
    {
        // Login state is read once per click and decides, for the first two buttons, whether the
        // target screen or Login opens.
        boolean logged = isLoggedIn();
        switch (v.getId())
        {
            case com.jlt.common.R.id.button1:
                startActivity(new Intent(this,
                        logged ? ChangePassword.class : Login.class));
                break;
            case com.jlt.common.R.id.button2:
                startActivity(new Intent(this,
                        logged ? ChangePhone.class : Login.class));
                break;
            case com.jlt.common.R.id.button3:
                startActivity(new Intent(this, IBrower.class).putExtra(
                        IBrower.class.getSimpleName(), 1));
                break;
            case com.jlt.common.R.id.button4:// 清除缓存
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Looper.prepare gives the worker thread a Looper. The messages it sends
                        // still go to handler on the main thread, so the dialog and the label are
                        // only touched there.
                        Looper.prepare();
                        handler.sendEmptyMessage(1);
                        FileUtils.clearCache();
                        FileUtils.clearDirectory(getCacheDir(),
                                System.currentTimeMillis());
                        // Message what 2 is sent only after both clear calls return, so the size
                        // shown is read after clearing.
                        handler.sendEmptyMessage(2);
                    }
                }).start();
                break;
            case com.jlt.common.R.id.button5:
                startActivity(new Intent(this, About.class));// 关于
                break;
            case com.jlt.common.R.id.button6:// 注销
                // Logging out only clears the session, and the screen stays open.
                MyApplication.getInstance().clearSession();
                
                break;
            case com.jlt.common.R.id.button7:// 检查更新: the reply goes to onResponse
                sendRequest(new UpgradeRequest(), null, 0);
                break;
            
        }
    }
    
    @Override
    public void onResponse(BaseRequest r)
    {
        super.onResponse(r);
        // The cast to UpgradeRequest holds because the update button sends the only request on
        // this screen.
        new UpgradeChecker().checkUpgrade((UpgradeRequest) r, this, true,
                handler);
    }
}
