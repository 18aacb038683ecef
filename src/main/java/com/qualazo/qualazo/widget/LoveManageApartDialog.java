/*
 * Confirmation dialog with cancel and confirm text views: the constructor inflates and binds the
 * layout, cancel dismisses, and the caller supplies the confirm action through setSureListener.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;

public class LoveManageApartDialog extends Dialog {
    private Context context;
    private View contentView;
    @BindView(R.id.love_manage_cancel)
    TextView mCancelTv;
    @BindView(R.id.love_manage_sure)
    TextView mSureTv;

    public LoveManageApartDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        initView(context);
    }

    /**
     * Views are bound here in the constructor, so setSureListener works before the dialog is first
     * shown.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.love_manage_apart_dialog, null);
        ButterKnife.bind(this, contentView);

        mCancelTv.setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View v) {
        this.dismiss();
    }

    /**
     * Replaces any earlier listener; the dialog does not dismiss itself on confirm.
     */
    public void setSureListener(View.OnClickListener sureListener) {
        mSureTv.setOnClickListener(sureListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view inflated in the constructor becomes the content when the dialog is first
        // created.
        setContentView(contentView);
    }
}
