/*
 * Lets the user edit a message and optionally remove an attached image, then shares the result to
 * Facebook through ShareSDK. onCreate reads a share type and a ShareUtils parcel from the
 * launching intent and fills the editor and preview from them. The top-right action calls share(),
 * which builds the params, registers platformListener and shows a loading dialog. The listener
 * turns ShareSDK results into message codes 1 to 3, which shareResultHandler turns into a toast,
 * closing the dialog, and on success finishing the activity.
 */
package com.qualazo.qualazo.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.ShareUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 分享界面：可添加文字和图片
 */
public class ShareViewActivity extends BaseActivity {
  //分享的module
  private ShareUtils shareUtils;
  //分享图片
  private ImageView shareImageIv;
  /**
   * Tapping this icon removes the attached image.
   */
  private ImageView shareDeleteIv;
  //分享编辑
  private EditText shareTextEt;
  //分享的类型，文本还是图像
  private int shareType;
  //加载dialog
  private LoadingDialog loadingDialog;

  @Override
  protected void initTopBar() {
    setTopBackIcon(R.drawable.back_icon_black);
    setTopRightString(R.string.share);
    setTopTitle(R.string.share);
    setTopRightOnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        share();//分享
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_view);
    shareTextEt = findViewById(R.id.share_text_et);
    shareImageIv = findViewById(R.id.share_image_iv);
    shareDeleteIv = findViewById(R.id.share_delete_iv);
    shareDeleteIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shareImageIv.setVisibility(View.GONE);
        // Clearing the path means share types 2 and 3 later pass a null image path.
        shareUtils.setImagePath(null);
        shareDeleteIv.setVisibility(View.GONE);
      }
    });
    shareTextEt.requestFocus();
    shareImageIv.setImageResource(R.drawable.home_bright_holder_bg);
    // Defaults to 0 when the extra is absent. Only types 2 and 3 attach an image in share().
    shareType = getIntent().getIntExtra("pref_share_type", 0);
    shareUtils = (ShareUtils) getIntent().getParcelableExtra("pref_share");
    shareTextEt.setText(shareUtils.getText());
    loadingDialog = new LoadingDialog(this, getString(R.string.loadding));
    // The decoded file replaces the placeholder set above.
    shareImageIv.setImageBitmap(BitmapFactory.decodeFile(shareUtils.getImagePath()));
  }
  //开始分享
  private void share() {
    Facebook.ShareParams sp = new Facebook.ShareParams();
    String text = shareTextEt.getText().toString().trim();
    // Text is trimmed first, so input that is blank or only whitespace falls back to the
    // ShareUtils text.
    if (TextUtils.isEmpty(text)) {
      text = shareUtils.getText();
    }
    sp.setText(text);
    // For example, with type 3, text "Hi" and extra text "Go", the shared text is "Hi  Go" plus
    // the image. Type 2 sends the text plus the image. Any other type sends the text only.
    switch (shareType) {
      case 2:
        sp.setImagePath(shareUtils.getImagePath());
        break;
      case 3:
        sp.setText(text + "  " + shareUtils.getExtraText());
        sp.setImagePath(shareUtils.getImagePath());
        break;
    }
    Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
    facebook.setPlatformActionListener(platformListener); // 设置分享事件回调
    // 执行图文分享
    facebook.share(sp);
    loadingDialog.show();
  }
  //分享监听器
  public PlatformActionListener platformListener = new PlatformActionListener() {

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
      // 打印回调错误信息,用于Debug
      Logger.log("share", "onError:" + throwable.toString());
      // For errors, only action code 9 reaches the handler; errors for other codes are only
      // logged.
      if (action == 9) {
        UIHandler.sendEmptyMessage(3, shareResultHandler);
      }
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
      // 分享成功的回调
      Logger.log("share", "onComplete");
      if (action == 9)
      {
        UIHandler.sendEmptyMessage(1, shareResultHandler); // 给Handler发送消息,提示"分享成功"
        Logger.log("share", "响应分享事件");
      }
      // Action codes 9 and 1 both map to message 1.
      if (action == 1) {
        Logger.log("share", "响应分享文本事件");
        UIHandler.sendEmptyMessage(1, shareResultHandler);
        Logger.log("", "..");
      }
    }

    @Override
    public void onCancel(Platform platform, int action) {
      // 取消分享的回调
      Logger.log("share", "onCancel");
      if (action == 9) {
        UIHandler.sendEmptyMessage(2, shareResultHandler); // 给Handler发送消息,提示"分享取消"
      }
    }

  };

  private Handler.Callback shareResultHandler = new Handler.Callback() {

    @Override
    public boolean handleMessage(Message message) {
      switch (message.what) {
        case 1:
          // Uses the application context because the activity finishes right after this toast.
          ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.share_complete);
          loadingDialog.dismiss();
          finish();
          break;
        case 2:
          ToastUtils.showShortRes(ShareViewActivity.this, R.string.share_cancel);
          loadingDialog.dismiss();
          break;
        case 3:
          ToastUtils.showShortRes(ShareViewActivity.this, R.string.share_error);
          loadingDialog.dismiss();
          break;
      }
      // Returns true for every code, marking the message handled.
      return true;
    }

  };
}
