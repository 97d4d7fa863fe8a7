/*
 * Shows the app name and version in one line and makes a tap on a text view open the phone dialer
 * with a fixed number filled in.
 */
package com.ui.activity.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solmerex.AppConfig;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

public class About extends BaseActivity
{
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_about;
    }
    
    @Override
    public int getTitleRes()
    {
        return R.string.about;
    }
    
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        TextView tv = (TextView) findViewById(R.id.version);
        // The label is the app name followed by the tx_version format string, which is filled with
        // the version name from AppConfig.
        StringBuilder sb = new StringBuilder(getString(org.cj.R.string.app_name));
        sb.append(getString(R.string.tx_version, AppConfig.getInstance().getVersionName()));
        tv.setText(sb.toString());
        findViewById(org.cj.R.id.textView1).setOnClickListener(
                new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Intent i=new Intent();
                        // The DIAL action only opens the dialer with the number filled in and does
                        // not place the call, so no call permission is involved.
                        i.setAction("android.intent.action.DIAL");
                        i.setData(Uri.parse("tel:0000-12345678"));
                        startActivity(i);
                    }
                });
    }
}
