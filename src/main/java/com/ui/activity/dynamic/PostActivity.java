package com.ui.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;

import com.adapter.PostImageAdapter;
import com.bean.ContentItem;
import com.bean.MediaBean;
import com.jlt.common.R;
import com.liji.imagezoom.activity.ImagePagerActivity;
import com.shop.request.SubmitDynamicRequest;
import com.shop.request.UploadDynamicImgRequest;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtils;

/**
 * Writes a dynamic: a text and up to nine pictures from the camera or the album. The pictures are
 * uploaded first, then the dynamic is submitted with their addresses.
 */
public class PostActivity extends BaseActivity {

    private EditText contentEdit;
    private PostImageAdapter adapter;
    /**
     * The picked pictures, always followed by one empty entry: the adapter's add tile.
     */
    private List<MediaBean> media = new ArrayList<MediaBean>();

    @Override
    public int getTitleRes() {
        return R.string.post_dynamic;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        showImageDialog(false);
        contentEdit = (EditText) findViewById(R.id.et_content);
        media.add(new MediaBean());
        adapter = new PostImageAdapter(this, media, this);
        ((GridView) findViewById(R.id.gv)).setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 1, R.string.submit_dynamic).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && media.size() == 1) {
            showToast(R.string.dynamic_empty);
        } else if (media.size() > 1) {
            sendRequest(new UploadDynamicImgRequest(new ArrayList<MediaBean>(media.subList(0, media.size() - 1))), null, 0);
        } else {
            submit();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 2: the camera wrote photoPath; 4: a picture picked from the album.
        String path = requestCode == 2 ? photoPath : requestCode == 4 && data != null ? ImageUtils.getPath(this, data.getData()) : null;
        if (path != null) {
            MediaBean bean = new MediaBean();
            bean.setType(1);
            bean.setFilePath(path);
            media.add(media.size() - 1, bean);
            adapter.notifyChanged();
        }
    }

    /**
     * Shows the picked pictures full screen from the tapped one.
     */
    public void previewImage(int position) {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < media.size() - 1; i++) {
            paths.add(media.get(i).getFilePath());
        }
        startActivity(new Intent(this, ImagePagerActivity.class).putExtra("image_urls", paths).putExtra("image_index", position));
    }

    public void removeMedia(MediaBean bean) {
        media.remove(bean);
        adapter.notifyChanged();
    }

    private void submit() {
        ContentItem item = new ContentItem();
        item.setContent(contentEdit.getText().toString().trim());
        item.getMedia().addAll(media);
        sendRequest(new SubmitDynamicRequest(item), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof UploadDynamicImgRequest) {
            submit();
        } else if (request instanceof SubmitDynamicRequest) {
            showToast(R.string.dynamic_posted);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
