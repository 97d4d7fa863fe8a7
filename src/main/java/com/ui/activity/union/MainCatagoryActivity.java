/*
 * Lets the user pick main goods categories from a set of tags and save the selection. The server's
 * categories are indexed by id in an insertion-ordered map. Each tag tap flips one item's selected
 * flag and redraws all tags from that map. Saving sends the selected ids as a comma list, and once
 * the server confirms, the selected names go back to the caller as the result before the screen
 * closes.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.Item;
import com.google.android.flexbox.FlexboxLayout;
import com.jlt.common.R;
import com.shop.request.ChangeGoodsClsRequest;
import com.shop.request.SpGoodsClassRequest;
import com.ui.activity.BaseActivity;
import com.utils.DensityUtils;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainCatagoryActivity extends BaseActivity
{

    private FlexboxLayout tagLayout;
    public static final int MAX_SELECTED = 10;
    /**
     * Built in onOptionsItemSelected and read in onResponse, so the save response depends on a
     * save tap having set it first.
     */
    StringBuffer selectedNames;
    List<Item> categories = new ArrayList<>();
    /**
     * Keyed by category id. LinkedHashMap keeps the server's order for the tags, and a repeated id
     * keeps its first position but holds the later item.
     */
    Map<String, Item> categoryMap = new LinkedHashMap<>();

    int selectedCount = 0;

    @Override
    public int getTitleRes()
    {
        return R.string.main_catagory;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main_catagory;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);

        tagLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout1);
        sendRequest(new SpGoodsClassRequest(), null, -1);
    }

    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof SpGoodsClassRequest)
        {
            // Appends to the list rather than replacing it, then indexes every entry by id.
            categories.addAll(((SpGoodsClassRequest) request).getClasses());
            for (Item item : categories)
            {
                categoryMap.put(item.getId(), item);
            }
            refreshTags();
        }
        if (request instanceof ChangeGoodsClsRequest)
        {
            showToast("保存成功！");
            Intent intent = new Intent();
            // The names string keeps the trailing comma from the save step.
            intent.putExtra("names", selectedNames.toString());
            setResult(RESULT_OK, intent);
            goBack();
        }

    }

    private void refreshTags()
    {
        tagLayout.removeAllViews();
        for (Map.Entry<String, Item> item : categoryMap.entrySet())
        {
            addTagView(item.getValue());
        }
    }

    private void addTagView(final Item item)
    {

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.getName());
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.deep_yellow));
        // The category id is stored as the view's tag.
        textView.setTag(item.getId());
        // Selected and unselected tags differ in background and text colour; one of these branches
        // always overrides the deep_yellow set just above.
        if (item.isSelected())
        {
            textView.setBackground(getResources().getDrawable(R.drawable.btn_pressed_yellow));
            textView.setTextColor(getResources().getColor(R.color.yellow3));
        }
        else
        {
            textView.setBackground(getResources().getDrawable(R.drawable.btn_unpressed_yellow));
            textView.setTextColor(getResources().getColor(R.color.black2));
        }
        textView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Flips the selected flag on the map's item, then redraws every tag so the new
                // colours show.
                if (item.isSelected())
                    categoryMap.get(item.getId()).setSelected(false);
                else
                    categoryMap.get(item.getId()).setSelected(true);
                redrawTags();
            }
        });
        // Each tag gets 8 dp padding left and right and 4 dp top and bottom, with 10 dp margins
        // left, right and bottom.
        int vp = DensityUtils.dp2px(this, 4);
        int hp = DensityUtils.dp2px(this, 8);

        ViewCompat.setPaddingRelative(textView, hp, vp, hp, vp);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10));

        textView.setLayoutParams(params);
        tagLayout.addView(textView);
    }

    private void redrawTags()
    {
        tagLayout.removeAllViews();
        for (Map.Entry<String, Item> item : categoryMap.entrySet())
        {
            addTagView(item.getValue());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds a single "save" action, shown in the bar when there is room.
        menu.add(0, 0, 1, "").setTitle("保存").setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The count and the names are rebuilt from scratch on each save.
        selectedCount = 0;
        StringBuffer ids = new StringBuffer();
        selectedNames = new StringBuffer();
        for (Map.Entry<String, Item> entry : categoryMap.entrySet())
        {
            Item category = entry.getValue();
            if (category.isSelected())
            {
                selectedCount++;
                // Each id and name is followed by a comma, so ids 3 and 7 give "3,7," with a
                // trailing comma; no selection gives an empty string.
                ids.append(category.getId() + ",");
                selectedNames.append(category.getName() + ",");
            }
        }
        // Sent for whichever menu item is selected, using the selection state at that moment.
        sendRequest(new ChangeGoodsClsRequest(ids.toString()), null, 0);
        return super.onOptionsItemSelected(item);
    }
}
