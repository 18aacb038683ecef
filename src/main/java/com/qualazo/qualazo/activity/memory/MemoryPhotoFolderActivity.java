/*
 * Shows the photo folders handed over by the photo-select screen and sends the user back to that
 * screen with the chosen folder. Tapping a folder row, pressing back or tapping the top-left icon
 * each start MemoryPhotoSelectActivity and then finish this one. All state arrives and leaves
 * through Intent extras: the text content, the selected paths and the add flag pass through
 * unchanged. initData must run before initListView, because the adapter is built from folderList.
 */
package com.qualazo.qualazo.activity.memory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.holderBean.ImageFolderBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class MemoryPhotoFolderActivity extends BaseActivity implements SubscriberListener, AdapterView.OnItemClickListener, View.OnClickListener {


    @BindView(R.id.memory_photo_folder_lv)
    public ListView lv;


    /**
     * Comes from the "M_FOLDERS" extra and must be present, because initData calls isEmpty on it
     * directly.
     */
    private ArrayList<ImageFolderBean> folderList;

    private ImageFolderAdapter adapter;

    /**
     * The folder whose images are sent back when the user leaves without picking a row; it falls
     * back to the first folder in the list.
     */
    private ImageFolderBean lastFolder;

    private String content;

    /**
     * The user's current picks, carried through this screen untouched so the select grid can show
     * them again.
     */
    private LinkedHashSet<String> selectedPhotoPath;

    private boolean isAdd;


    private void initData() {

        Intent intent = getIntent();

        content = intent.getStringExtra("M_CONTENT");

        folderList = (ArrayList<ImageFolderBean>) intent.getSerializableExtra("M_FOLDERS");

        selectedPhotoPath = (LinkedHashSet<String>) intent.getSerializableExtra("M_SELECTED");

        lastFolder = (ImageFolderBean) intent.getSerializableExtra("M_FOLDER");

        isAdd = intent.getBooleanExtra("M_ADD", false);

        // With no folder passed in, the first folder is used; a phone with no photos has none.
        if (lastFolder == null && !folderList.isEmpty()) {

            lastFolder = folderList.get(0);
        }

    }


    private void initListView() {
        adapter = new ImageFolderAdapter(this, folderList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }


    @Override

    protected void initTopBar() {

        setTopbarBackground(R.color.layer_bg_white);

        setTopBackIcon(R.drawable.back_icon_black);

        setTopTitle(R.string.memory_photo_Album);

        setTopLeftOnclik(this);

    }


    @Override

    public void onBackPressed() {

        // onClick ignores its View argument, so passing null here reuses the same return-to-grid
        // path as the top-left icon.
        onClick(null);

        super.onBackPressed();
    }


    @Override

    public void onClick(View v) {

        // This runs for both the top-left icon and the back key, so it must not read v.
        Intent intent = new Intent(this, MemoryPhotoSelectActivity.class);

        intent.putExtra("M_CONTENT", content);

        intent.putExtra("M_SELECTED", selectedPhotoPath);

        // The grid is given only this folder's images, not all images (with no folder it loads all).
        intent.putExtra("M_IMAGES", lastFolder == null ? null : lastFolder.imgList);

        intent.putExtra("M_FOLDER", lastFolder);

        intent.putExtra("M_ADD", isAdd);

        startActivity(intent);

        // Finishing means the folder and grid screens replace each other instead of stacking.
        finish();
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memory_photo_folder);

        ButterKnife.bind(this);

        InjectUtils.injectOnlyEvent(this);

        initData();

        initListView();

    }


    @Override

    public void onEventException(String eventName, EventData data, Throwable throwable) {

    }


    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row positions map one-to-one onto the adapter's resource list, so the tapped row's
        // folder is read by index.
        ImageFolderBean fb = adapter.resource.get(position);


        Intent intent = new Intent(this, MemoryPhotoSelectActivity.class);

        intent.putExtra("M_CONTENT", content);

        intent.putExtra("M_SELECTED", selectedPhotoPath);

        // Only the tapped folder's images go to the grid, together with the folder itself, so the
        // grid can later return to it.
        intent.putExtra("M_IMAGES", fb.imgList);

        intent.putExtra("M_FOLDER", fb);

        intent.putExtra("M_ADD", isAdd);

        startActivity(intent);

        finish();
    }

}
