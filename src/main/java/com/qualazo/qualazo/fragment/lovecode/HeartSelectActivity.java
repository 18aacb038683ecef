/*
 * Shows a grid of photos to pick from, with the first cell opening the camera, and publishes the
 * chosen paths on the event bus. Images come from the M_IMAGES extra. When that extra is missing
 * or empty, LoadSystemImagesController loads them, and its E_LOAD_SYSTEM_IMAGE_FINISH event fills
 * photoLists and folderLists and builds the grid. The selected set is shared with
 * PhotoSelectAdapter, which changes it as ticks are toggled, and each handler copies it back from
 * the adapter before use. The album button passes everything to HeartPhotoFolderActivity and
 * finishes, and that screen later reopens this one with the chosen folder.
 */
package com.qualazo.qualazo.fragment.lovecode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.component.http.HttpParams;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.memory.MemoryPhotoShowActivity;
import com.qualazo.qualazo.bean.ImageBean;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.bean.MemoryPhotoSelectBean;
import com.qualazo.qualazo.bean.holderBean.ImageFolderBean;
import com.qualazo.qualazo.newConrtoller.LoadSystemImagesController;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class HeartSelectActivity extends BaseActivity implements SubscriberListener,View.OnClickListener,AdapterView.OnItemClickListener {


    //拍照
    public static final String IMAGE_PATH = FileUtils2.getImageDir() + File.separator;

    @BindView(R.id.memory_photo_select_ok)
    public TextView ok;
    @BindView(R.id.memory_photo_select_gv)
    public GridView gv;

    private ArrayList<ImageBean> photoLists;
    private ArrayList<ImageFolderBean> folderLists;
    private LinkedHashSet<String> selectedPhotoPath;//已经选择的图片(按顺序使用)
    /**
     * A photo taken with the camera is added both here and to the adapter's set, and
     * onOkClicked(true) picks this set.
     */
    private HashSet<String> tmpSelectedPhotoPath;//拍照返回时使用临时参数
    private ImageFolderBean lastFolder;//上次图片所在文件夹
    /**
     * Target file of the pending camera request, read back in onActivityResult.
     */
    private String photoPath;
    private PhotoSelectAdapter adapter;

    private boolean isAdd = false;//是否为添加新照片


    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.layer_bg_white);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.memory_photo_select_title);
        setTopRightString(R.string.memory_photo_Album);
        setTopRightOnClick(this);
        setTopLeftOnclik(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one callSystemPhoto uses, and a cancelled capture leaves both sets
        // untouched. On success the new path makes the selection non-empty, so onOkClicked
        // publishes it and closes the screen at once.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tmpSelectedPhotoPath.add(photoPath);
            adapter.selectedPaths.add(photoPath);
            adapter.notifyDataSetChanged();
            onOkClicked(true);
        }
    }

    private void callSystemPhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // For example, a capture at millisecond 12345 writes to IMAGE_PATH followed by 12345.
        photoPath = IMAGE_PATH + System.currentTimeMillis();
        Uri uri = Uri.fromFile(new File(photoPath));
        common.Logger.debug("photoPath:"+photoPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        // onBackClicked finishes this screen, and super then runs the default back handling.
        onBackClicked();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the top bar's right text, the OK button and the back button; any
        // other id does nothing.
        switch (v.getId()){
            case R.id.top_bar_right_tv:
                onPhotoListClicked();
                break;
            case R.id.memory_photo_select_ok:
                onOkClicked(false);
                break;
            case R.id.top_bar_back_btn:
                onBackClicked();
                break;
        }
    }

    private void onBackClicked(){
        finish();
    }

    private void onPhotoListClicked(){

        // adapter stays null until the grid is built, for example while system images are still
        // loading; in that case the selection from the intent is sent.
        if (adapter != null) {
            selectedPhotoPath = adapter.selectedPaths;//更新最新图片组合
        }
        // The folder screen falls back to its first folder when lastFolder is null, so folderLists
        // must be non-empty by then.
        Intent intent = new Intent(HeartSelectActivity.this,HeartPhotoFolderActivity.class);
        intent.putExtra("M_FOLDERS",folderLists);
        intent.putExtra("M_SELECTED",selectedPhotoPath);
        intent.putExtra("M_FOLDER",lastFolder);
        startActivity(intent);
        finish();
    }

    /**
     *
     * @param self  自拍
     */
    private void onOkClicked(boolean self){
        if (adapter != null) {
            selectedPhotoPath = adapter.selectedPaths;
        }
        // An empty selection shows a toast and keeps the screen open.
        if (selectedPhotoPath == null || selectedPhotoPath.size() == 0){
            ToastUtils.showShortRes(this,R.string.memory_photo_notselect);
        }else {
            Intent data = new Intent();
            data.putExtra("M_SELECTED",self ? tmpSelectedPhotoPath : selectedPhotoPath);
            // The event carries the full selected set under list, in the order the paths were
            // added, whatever the value of self.
            HttpParams params = new HttpParams("E_WHEN_IM_SELECTED_PHOTO","");
            params.putUserDefine("list",selectedPhotoPath);
            EventBus.onPostReceived("E_WHEN_IM_SELECTED_PHOTO",params);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_photo_select);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        initData();
        // A missing or empty M_IMAGES list starts a load of all device images, and the grid is
        // then built in onLoadSystemImagesFinished instead of here.
        if (photoLists == null || photoLists.size() == 0){
            LoadSystemImagesController.getInstance().getAllImages(this);
        }else {
            initGridView(photoLists);
        }
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's event-bus subscriptions when it is destroyed.
        EventBus.unregisterListenerAll(this);
    }

    private void initData() {
        Intent intent = getIntent();
        photoLists = (ArrayList<ImageBean>) intent.getSerializableExtra("M_IMAGES");
        folderLists = (ArrayList<ImageFolderBean>) intent.getSerializableExtra("M_FOLDERS");
        selectedPhotoPath = (LinkedHashSet<String>) intent.getSerializableExtra("M_SELECTED");
        lastFolder = (ImageFolderBean) intent.getSerializableExtra("M_FOLDER");
        isAdd = intent.getBooleanExtra("M_ADD",false);
        // A missing selection becomes an empty set, so the size checks and the clone below never
        // meet null.
        if (selectedPhotoPath == null){
            selectedPhotoPath = new LinkedHashSet<>();
        }
        // clone makes a separate set, so camera additions to tmpSelectedPhotoPath do not appear in
        // selectedPhotoPath.
        tmpSelectedPhotoPath = (HashSet<String>) selectedPhotoPath.clone();
    }

    private void initGridView(ArrayList<ImageBean> photoLists){
        ArrayList<MemoryPhotoSelectBean> list = new ArrayList<>();
        //第一项为拍照
        list.add(new MemoryPhotoSelectBean("","",false));
        // Because of the leading camera cell, grid position p shows entry p - 1 of photoLists.
        for (int i = 0 ; i < photoLists.size();i++){
            ImageBean bean = photoLists.get(i);
            // A photo starts ticked when its bigImagePath is already in the selected set.
            list.add(new MemoryPhotoSelectBean(bean.imagePath,bean.bigImagePath,isSelected(selectedPhotoPath,bean.bigImagePath)));
        }
        // The adapter keeps the same set object, so its toggles change selectedPhotoPath directly.
        adapter = new PhotoSelectAdapter(this,list,selectedPhotoPath);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    /**
     * Walks the set and compares each entry with equals, so it answers false for a null or empty
     * set and true on the first match.
     */
    private boolean isSelected(HashSet<String> list,String path){
        if (list == null || list.size() == 0){
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()){
            String tmp = (String) it.next();
            if (tmp.equals(path)){
                return true;
            }
        }
        return false;
    }

    private void initListener() {
        ok.setOnClickListener(this);
    }



    @Override
    public void onEventException(String eventCode, EventData data, Throwable ex) {

    }

    @EventInject(eventType = "E_LOAD_SYSTEM_IMAGE_FINISH",runThread = TaskType.UI)
    public void onLoadSystemImagesFinished(EventData data){
        HttpParams params = (HttpParams) data;
        // Both lists replace any that came from the intent, so later album clicks send this
        // folderLists.
        photoLists = (ArrayList<ImageBean>) params.getUserDefine("allImageList");
        folderLists = (ArrayList<ImageFolderBean>) params.getUserDefine("folderList");

        initGridView(photoLists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell. Any other cell opens a single-photo preview of that
        // item's path; ticking is handled by the icon inside the adapter.
        if (position == 0){
            callSystemPhoto();
            return;
        }
        Intent intent = new Intent(this, MemoryPhotoShowActivity.class);
        MemoryBean bean = new MemoryBean();
        bean.img_url = new String[]{adapter.resource.get(position).path};
        intent.putExtra("M_SINGLE", true);
        intent.putExtra("M_IMAGES", bean);
        startActivity(intent);
    }
}
