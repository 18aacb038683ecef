/*
 * Shows the device's image folders in a list and hands the user's choice back to
 * HeartSelectActivity. The folder list, the set of chosen paths, the text content and the add flag
 * arrive as intent extras. They are passed on again in a new intent, so the selection survives the
 * trip between the two screens. Tapping a folder sends that folder and its images. Leaving by the
 * back arrow or the back key sends the folder held in lastFolder. In both cases this screen
 * finishes itself after starting the next one.
 */
package com.qualazo.qualazo.fragment.lovecode;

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

public class HeartPhotoFolderActivity extends BaseActivity implements SubscriberListener,AdapterView.OnItemClickListener,View.OnClickListener{

    /**
     * Text carried from the caller and passed on under M_CONTENT; this screen never reads it.
     */
    private String content;
    private ArrayList<ImageFolderBean> folderList;
    private LinkedHashSet<String> selectedPhotoPath;//已经选择的图片
    /**
     * Folder reopened when the user leaves without tapping one; it falls back to the first entry
     * of folderList when the caller sends none.
     */
    private ImageFolderBean lastFolder;
    private PhotoFolderAdapter adapter;

    @BindView(R.id.memory_photo_folder_lv)
    public ListView lv;

    /**
     * Read from M_ADD with false as the default and forwarded unchanged to the next screen.
     */
    private boolean isAdd;

    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.layer_bg_white);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.memory_photo_Album);
        setTopLeftOnclik(this);
    }

    @Override
    public void onBackPressed() {
        // onClick runs first so HeartSelectActivity is started with the last folder before the
        // default back handling runs; onClick never reads its view argument, so null is accepted.
        this.onClick(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each extra uses a key that the selection screen reads back, so it can rebuild its state;
        // lastFolder is non-null here once initData has run with a non-empty folder list.
        Intent intent = new Intent(HeartPhotoFolderActivity.this,HeartSelectActivity.class);
        intent.putExtra("M_CONTENT",content);
        intent.putExtra("M_FOLDERS",folderList);
        intent.putExtra("M_SELECTED",selectedPhotoPath);
        intent.putExtra("M_IMAGES",lastFolder.imgList);
        intent.putExtra("M_FOLDER",lastFolder);
        intent.putExtra("M_ADD",isAdd);
        startActivity(intent);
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

    private void initData() {
        Intent intent = getIntent();
        content = intent.getStringExtra("M_CONTENT");
        folderList = (ArrayList<ImageFolderBean>) intent.getSerializableExtra("M_FOLDERS");
        selectedPhotoPath = (LinkedHashSet<String>) intent.getSerializableExtra("M_SELECTED");
        lastFolder = (ImageFolderBean) intent.getSerializableExtra("M_FOLDER");
        isAdd = intent.getBooleanExtra("M_ADD",false);//添加新照片
        // With no remembered folder the first one is used, which needs M_FOLDERS to be present and
        // non-empty, otherwise get throws.
        if (lastFolder == null){
            lastFolder = folderList.get(0);
        }
    }

    private void initListView(){
        // The adapter's rows are folderList itself, so a position in onItemClick indexes this same
        // list.
        adapter = new PhotoFolderAdapter(this,folderList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onEventException(String eventCode, EventData data, Throwable ex) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same extras as onClick, except the tapped folder replaces lastFolder and supplies the
        // images; for example, tapping row 2 sends the third folder in folderList and its imgList.
        ImageFolderBean bean = adapter.resource.get(position);
        Intent intent = new Intent(HeartPhotoFolderActivity.this,HeartSelectActivity.class);
        intent.putExtra("M_CONTENT",content);
        intent.putExtra("M_FOLDERS",folderList);
        intent.putExtra("M_SELECTED",selectedPhotoPath);
        intent.putExtra("M_IMAGES",bean.imgList);
        intent.putExtra("M_FOLDER",bean);
        intent.putExtra("M_ADD",isAdd);

        startActivity(intent);
        finish();
    }


}
