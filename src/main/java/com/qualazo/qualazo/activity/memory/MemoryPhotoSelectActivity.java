/*
 * Shows a grid of device photos in which the first cell opens the camera and the other cells open
 * a full-size preview. The user's picks go forward to MemoryPhotoAddActivity when OK is tapped, or
 * across to the folder screen. onCreate reads the extras, restores any pending camera path, and
 * asks LoadSystemImagesController for all images. The grid is built only when the
 * E_LOAD_SYSTEM_IMAGE_FINISH event arrives, so adapter is null until then, and each handler checks
 * it. Two sets are kept: selectedPhotoPath follows the adapter's picks, and tmpSelectedPhotoPath
 * holds the incoming set plus any photos taken with the camera.
 */
package com.qualazo.qualazo.activity.memory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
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
import com.qualazo.qualazo.bean.ImageBean;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.bean.MemoryPhotoSelectBean;
import com.qualazo.qualazo.bean.holderBean.ImageFolderBean;
import com.qualazo.qualazo.newConrtoller.LoadSystemImagesController;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class MemoryPhotoSelectActivity extends BaseActivity implements SubscriberListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Evaluated once, when the class loads; each camera shot is stored under this directory.
     */
    public static final String IMAGE_PATH = FileUtils2.getImageDir() + File.separator;

    @BindView(R.id.memory_photo_select_gv)
    public GridView gv;

    @BindView(R.id.memory_photo_select_ok)
    public TextView ok;

    private ArrayList<ImageBean> photoLists;

    /**
     * Holds big-image paths in the order they were picked. Before it is sent anywhere, it is
     * replaced by the adapter's own set.
     */
    private LinkedHashSet<String> selectedPhotoPath;

    //包含了初始化选择的和当次拍照时选择的
    private HashSet<String> tmpSelectedPhotoPath;

    /**
     * Stays null until the load event arrives; it is passed to the folder screen so that screen
     * can list the folders.
     */
    private ArrayList<ImageFolderBean> folderLists;

    private MemoryPhotoSelectAdapter adapter;

    private String content;

    /**
     * The folder this grid was opened for; it is handed back to the folder screen as the default
     * choice.
     */
    private ImageFolderBean lastFolder;

    private boolean isAdd = false;

    /**
     * The target file of a pending camera capture. It is saved in onSaveInstanceState because the
     * activity can be recreated while the camera app is in front.
     */
    private String photoPath;


    private void initData() {

        Intent intent = getIntent();

        content = intent.getStringExtra("M_CONTENT");

        photoLists = (ArrayList<ImageBean>) intent.getSerializableExtra("M_IMAGES");

        selectedPhotoPath = (LinkedHashSet<String>) intent.getSerializableExtra("M_SELECTED");

        lastFolder = (ImageFolderBean) intent.getSerializableExtra("M_FOLDER");

        isAdd = intent.getBooleanExtra("M_ADD", false);

        if (selectedPhotoPath == null) {
            selectedPhotoPath = new LinkedHashSet<>();
        }
        // A separate copy of the incoming set, so camera shots added to it do not change
        // selectedPhotoPath.
        tmpSelectedPhotoPath = (HashSet<String>) selectedPhotoPath.clone();
    }

    private void initGridView(ArrayList<ImageBean> lists) {

        ArrayList<MemoryPhotoSelectBean> datas = new ArrayList<>();

        // A placeholder at position 0 with empty paths, which becomes the camera cell. Image i of
        // lists therefore sits at grid position i + 1.
        datas.add(new MemoryPhotoSelectBean("", "", false));

        for (int i = 0; i < lists.size(); i++) {

            ImageBean lb = lists.get(i);

            // Selection is matched on bigImagePath, so an image is checked only if its big path is
            // in the set.
            datas.add(new MemoryPhotoSelectBean(lb.imagePath, lb.bigImagePath, isSelected(selectedPhotoPath, lb.bigImagePath)));
        }

        adapter = new MemoryPhotoSelectAdapter(this, datas, selectedPhotoPath);

        gv.setAdapter(adapter);

        gv.setOnItemClickListener(this);
    }


    private void initListener() {

        ok.setOnClickListener(this);
    }


    /**
     * Scans the set comparing each entry with equals, and returns false for a null or empty set.
     */
    private boolean isSelected(HashSet<String> lists, String path) {

        if (lists == null || lists.size() == 0) {

            return false;
        }

        for (String lb : lists) {

            if (lb.equals(path)) {

                return true;
            }
        }

        return false;
    }

    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.layer_bg_white);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.memory_photo_select_title);
        // The right-hand text opens the folder list.
        setTopRightString(R.string.memory_photo_Album);
        setTopRightOnClick(this);
        setTopLeftOnclik(this);
    }

    private void onPhotoListClicked() {

        if (adapter != null) {
            // Takes the adapter's live set, so the folder screen receives the picks made on this
            // grid.
            selectedPhotoPath = adapter.selectedPaths;
        }

        Intent intent = new Intent(this, MemoryPhotoFolderActivity.class);

        intent.putExtra("M_CONTENT", content);

        intent.putExtra("M_FOLDERS", folderLists);

        intent.putExtra("M_SELECTED", selectedPhotoPath);

        // No M_ADD extra is put here, so the folder screen reads false and carries false back to
        // the grid.
        intent.putExtra("M_FOLDER", lastFolder);

        startActivity(intent);

        finish();
    }

    private void onBackClicked() {
        // When the grid was opened from the add screen, back reopens that screen; otherwise back
        // only closes the grid.
        if (isAdd) {

            Intent intent = new Intent(this, MemoryPhotoAddActivity.class);

            intent.putExtra("M_CONTENT", content);

            //返回到addActivity采用tmp，包含初始化传进来的和拍照时选中的
            intent.putExtra("M_SELECTED", tmpSelectedPhotoPath);

            startActivity(intent);
        }
        finish();
    }

    private void onOkClicked(boolean fromCamera) {
        if (adapter != null) {
            selectedPhotoPath = adapter.selectedPaths;
        }
        // With nothing picked, a toast is shown and the user stays on the grid.
        if (selectedPhotoPath == null || selectedPhotoPath.size() == 0) {

            ToastUtils.showShortRes(this, R.string.memory_photo_notselect);
            return;
        }

        Intent intent = new Intent(this, MemoryPhotoAddActivity.class);
        intent.putExtra("M_CONTENT", content);
        //从照相机返回时采用tmp，否则采用adapter中选中的
        intent.putExtra("M_SELECTED", fromCamera ? tmpSelectedPhotoPath : selectedPhotoPath);

        startActivity(intent);

        finish();
    }


    private void callSystemPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, with no extension.
        photoPath = IMAGE_PATH + System.currentTimeMillis();
        File f = new File(photoPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(this, f));
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture, or any other request, leaves the selection unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tmpSelectedPhotoPath.add(photoPath);
            if (adapter != null) {
                // After this add, adapter.selectedPaths holds at least the new photo, so the empty
                // check in onOkClicked passes.
                adapter.selectedPaths.add(photoPath);//这个代码执行主要是为了保证在回调activity 情况下能够显示其选择状态
                adapter.notifyDataSetChanged();
            } else {
                // Without a grid, the shot goes straight into selectedPhotoPath, which keeps the
                // empty check in onOkClicked from failing.
                selectedPhotoPath.add(photoPath);
            }
            // fromCamera = true makes the add screen receive tmpSelectedPhotoPath.
            onOkClicked(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("M_PHOTO_PATH", photoPath);
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
        // onBackClicked has already called finish; super.onBackPressed closes the activity as
        // well.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the top-bar text, the back button and the OK button, chosen by view
        // id.
        int id = v.getId();
        switch (id) {
            case R.id.top_bar_right_tv:
                onPhotoListClicked();
                break;
            case R.id.top_bar_back_btn:
                onBackClicked();
                break;
            case R.id.memory_photo_select_ok:
                onOkClicked(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_photo_select);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        initData();
        // The camera path is restored here because a recreated activity receives onActivityResult
        // only after onCreate.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("M_PHOTO_PATH");
        }
        // The load is asynchronous; its results come back through onLoadSystemImagesFinished.
        LoadSystemImagesController.getInstance().getAllImages(this);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the image-load event from reaching this activity after it is
        // destroyed.
        EventBus.unregisterListenerAll(this);
    }

    @Override
    public void onEventException(String eventName, EventData data, Throwable throwable) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell added in initGridView.
        if (position == 0) {
            //判断是否有相机权限
            if (!AppUtils.isEnabled()) {
                final CustomDialog dialog = new CustomDialog(this);
                dialog.setMessage(R.string.open_camera_error1);
                dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this app's page in the system settings, where the camera
                        // permission can be granted.
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                callSystemPhoto();

            }

        } else {
            // Any other position previews that single image, wrapped as a one-element MemoryBean.
            ArrayList<MemoryPhotoSelectBean> lists = adapter.resource;
            MemoryPhotoSelectBean lb = lists.get(position);
            Intent intent = new Intent(this, MemoryPhotoShowActivity.class);
            MemoryBean mb = new MemoryBean();
            mb.img_url = new String[]{lb.path};
            // Single mode makes the preview hide its caption and close when tapped.
            intent.putExtra("M_SINGLE", true);
            intent.putExtra("M_IMAGES", mb);
            startActivity(intent);
        }
    }

    @EventInject(eventType = "E_LOAD_SYSTEM_IMAGE_FINISH", runThread = TaskType.UI)
    public void onLoadSystemImagesFinished(EventData data) {

        HttpParams params = (HttpParams) data;

        // Images passed in through the extras take priority; all device images are used only when
        // none, or an empty list, were given.
        if (photoLists == null || photoLists.size() == 0) {

            photoLists = (ArrayList<ImageBean>) params.getUserDefine("allImageList");
        }

        folderLists = (ArrayList<ImageFolderBean>) params.getUserDefine("folderList");

        // Each load event builds a new adapter from the current selection.
        initGridView(photoLists);
    }


}
