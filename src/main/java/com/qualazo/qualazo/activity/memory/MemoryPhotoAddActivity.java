/*
 * Lets the user review a set of chosen photos and type a caption, with a counter showing its
 * length against 100, then store them as one photo memory. Photo paths arrive in the intent and
 * fill a grid adapter; a tap on the grid either returns to the photo picker or opens a single
 * photo in a viewer. Saving uploads the photos one at a time: each upload-success event adds a URL
 * and requests the next item, and once every photo has a URL, MemoryController.save is called. The
 * save-success event plays an animation and then opens MemoryPageActivity. Event handling is set
 * up in onCreate and undone in onDestroy.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalvovo.framework.utils.StringUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.newConrtoller.UpdatePictureController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.AdjustGridView;
import com.qualazo.qualazo.widget.LoadingDialog;
import com.qualazo.qualazo.widget.FrameAnimator;

import common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

public class MemoryPhotoAddActivity extends BaseActivity implements SubscriberListener, View.OnClickListener, AdapterView.OnItemClickListener {

	@BindView(R.id.memory_photo_add_gv)
	public AdjustGridView gv;
	@BindView(R.id.memory_photo_add_edit)
	public EditText editText;
	@BindView(R.id.memory_photo_add_save)
	public TextView save;
	@BindView(R.id.memory_photo_add_edit_num)
	public TextView num;//限制输入字数
	@BindView(R.id.memory_save_gif)
	ImageView saveGif;
	@BindView(R.id.memory_save_bg)
	View saveBg;
	/**
	 * Reset for each save attempt; its size is also the index of the next adapter item to upload.
	 */
	private ArrayList<String> urls;//图片url的集合
	private String content;//要编辑的内容
	private LinkedHashSet<String> selectedPhotoPath;// 传递进来的选中的图片集合
	private MemoryPhotoAddAdapter adapter;
	private Dialog dialog;

	@Override
	protected void initTopBar() {
		setTopbarBackground(R.color.layer_bg_white);
		setTopBackIcon(R.drawable.back_icon_black);
		setTopTitle(R.string.memory_photo_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_photo_add);
		ButterKnife.bind(this);

		// Paired with EventBus.unregisterListenerAll in onDestroy.
		InjectUtils.injectOnlyEvent(this);

		// Order matters: initData sets selectedPhotoPath, which initGridView reads.
		initData();
		initGridView();
		initListener();
	}

	private void initData() {
		// 获取传递过来的数据
		Intent intent = getIntent();
		content = intent.getStringExtra("M_CONTENT");
		// M_SELECTED must be present: initGridView iterates this set without a null check.
		selectedPhotoPath = (LinkedHashSet<String>) intent.getSerializableExtra("M_SELECTED");
		editText.setText(content);
		// Without M_CONTENT the counter is not set here and only updates after the first edit.
		if (content != null)
			num.setText(content.length() + "/100");
	}

	private void initGridView() {
		// A LinkedHashSet iterates in insertion order, so grid positions follow the order in which
		// photos were selected.
		ArrayList<String> newSelectedPhotoPath = new ArrayList<>();
		Iterator<String> it = selectedPhotoPath.iterator();
		for (int i = 0; i < selectedPhotoPath.size(); i++) {
			newSelectedPhotoPath.add(it.next());
		}
		adapter = new MemoryPhotoAddAdapter(this, newSelectedPhotoPath);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		// Called once the photos are in place, matching onItemClick's rule that the last entry is
		// the add entry.
		adapter.appendAddButton();
		adapter.notifyDataSetChanged();
	}

	//对编辑框的文字进行监听,并显示当前编辑的字数/总共可编辑的字数
	private void initListener() {
		save.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field rather than s; both hold the same text, so 12 characters show as
				// 12/100. This only displays the count and does not block longer input.
				String text = editText.getText().toString();
				num.setText(text.length() + "/100");
			}
		});

	}

	// 存入后的动画展示
	private void showSuccessAnim(final Activity activity, MemoryBean bean){
		// Shows saveBg and the frame animation, then after 3200 ms opens MemoryPageActivity with
		// isOpened set to true and finishes the given activity.
		saveBg.setVisibility(View.VISIBLE);

		saveGif.setVisibility(View.VISIBLE);
		new FrameAnimator(saveGif, MemoryListActivity.successGif, 20, true);
		JewelryManager.getInstance().notifyJewelry(6, 255);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MemoryPhotoAddActivity.this, MemoryPageActivity.class);
				intent.putExtra("isOpened",true);
				startActivity(intent);
				activity.finish();
			}
		}, 3200);
	}

	//上传照片
	private void uploadResources() {
		// With one entry in resource nothing is uploaded; the memory_photo_add_one message is
		// shown instead.
		if (adapter.resource.size() == 1) {
			ToastUtils.showShortRes(this, R.string.memory_photo_add_one);
			return;
		}
		// Saving also requires JewelryState to report connect state 2; any other value stops here
		// with the memory_connect_not message.
		if (JewelryState.getInstance().getConnectState() != 2) {
			ToastUtils.showShortRes(this, R.string.memory_connect_not);
			return;
		}
		dialog = new LoadingDialog(this, getString(R.string.memory_store_in));
		dialog.show();
		// Starts the chain at item 0, since urls is empty; onUploadResourceSuccessed requests the
		// next item each time a URL comes back. Save stays unclickable until an upload or save
		// failure re-enables it, so a second chain cannot start meanwhile.
		urls = new ArrayList<>();
		UpdatePictureController.getInstance().uploadMemoryPic(this, adapter.getItem(urls.size()));
		save.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.memory_photo_add_save:
				uploadResources();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add entry holds the marker string memoryPhotoAdd in place of a path.
		if (adapter.getItem(position).equals("memoryPhotoAdd")) {
			Intent intent = new Intent(this, MemoryPhotoSelectActivity.class);
			ArrayList<String> temp = adapter.resource;
			// Copies every entry but the last, the add entry, back into the set. For example, 3
			// photos plus the add entry give photoCount = 3.
			int photoCount = temp.size() - 1;
			selectedPhotoPath.clear();
			for (int i = 0; i < photoCount; i++) {
				selectedPhotoPath.add(temp.get(i));
			}

			String text = editText.getText().toString();
			intent.putExtra("M_SELECTED", selectedPhotoPath);
			intent.putExtra("M_CONTENT", text);
			intent.putExtra("M_ADD", true);
			startActivity(intent);
			// Closes this screen; the caption and the current photos travel to the picker in the
			// extras.
			finish();
		} else {
			// Any other entry opens a viewer with a MemoryBean holding just the tapped path,
			// flagged with M_SINGLE.
			Intent intent = new Intent(this, MemoryPhotoShowActivity.class);
			MemoryBean bean = new MemoryBean();
			bean.img_url = new String[]{adapter.resource.get(position)};
			intent.putExtra("M_SINGLE", true);
			intent.putExtra("M_IMAGES", bean);
			startActivity(intent);
		}
	}

	@EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_SUCCESSED", runThread = TaskType.UI)
	public void onUploadResourceSuccessed(EventData data) {
		String url = (String) ((HttpParams) data).getUserDefine("url");
		urls.add(url);
		int length;
		// length is the number of photos to upload. With the add entry present it is the count
		// minus that entry: 3 photos plus add gives 4 - 1 = 3, and saving starts after the third
		// URL. Without the add entry the chain stops at 8 URLs.
		if (adapter.resource.contains("memoryPhotoAdd")) {
			length = adapter.getCount() - 1;
		} else {
			length = 8;
		}
		if (urls.size() < length) {
			// urls.size() is the index of the next item, so items are uploaded strictly in grid
			// order and each URL lines up with its photo.
			UpdatePictureController.getInstance().uploadMemoryPic(this, adapter.getItem(
				urls.size()));
			return;
		}
		MemoryBean subBean = new MemoryBean();
		subBean.memory_type = 2;//照片类型为2
		subBean.content = editText.getText().toString();
		// Copies the URLs into the bean's array in upload order; this point is reached only after
		// every upload in the chain has succeeded.
		int size = urls.size();
		String[] img_url = new String[size];
		for (int i = 0; i < size; i++) {
			img_url[i] = urls.get(i);
		}
		subBean.img_url = img_url;
		MemoryController.getInstance().save(subBean);
	}

	@EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_FAILED", runThread = TaskType.UI)
	public void onUploadResourceFailed(EventData data) {
		Logger.log("上传失败la");
		// Re-enabling save allows a retry, which resets urls and starts again from item 0.
		save.setClickable(true);
		if (dialog != null)
			dialog.dismiss();
	}

	@EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.UI)
	public void onSaveSuccessed(EventData data) {
		if (dialog != null)
			dialog.dismiss();
		QualaZoHttpParams params = (QualaZoHttpParams) data;
		MemoryBean memoryBean = (MemoryBean) params.getUserDefine("M_IMAGES");
		showSuccessAnim(this, memoryBean);
	}

	@EventInject(eventType = "E_MEMORY_SAVE_FAILED", runThread = TaskType.UI)
	public void onSaveFailed(EventData data) {
		QualaZoHttpParams params = (QualaZoHttpParams) data;
		if (StringUtils.isEmpty(params.errorMsg)) {
			// Falls back to the error_net string when no message came back, so the toast always
			// has text.
			params.errorMsg = getString(R.string.error_net);
		}
		ToastUtils.showShort(this, params.errorMsg);
		save.setClickable(true);
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onEventException(String eventType, EventData data, Throwable e) {
		// Closes any loading dialog when an event handler throws.
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters every handler of this activity, so upload or save events that arrive after
		// destruction are no longer delivered to it.
		EventBus.unregisterListenerAll(this);
	}
}
