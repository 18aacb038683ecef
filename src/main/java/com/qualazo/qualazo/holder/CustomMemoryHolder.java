/*
 * Shows a fixed card whose tap logs an analytics event and opens MemoryPageActivity. The holder
 * keeps the item view's context to start that activity and releases it in unBind.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.memory.MemoryPageActivity;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

public class CustomMemoryHolder extends ModelViewHolder<BaseModel> {
    private Context mContext;
    /**
     * Guards binding so the click listener is attached only on the first call.
     */
    private boolean isBound;

    @BindView(R.id.custom_memory_content_rl)
    RelativeLayout custom_memory_content_rl;

    public CustomMemoryHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        ButterKnife.bind(CustomMemoryHolder.this, itemView);
    }

    public static CustomMemoryHolder create(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_memory_holder_layout, parent, false);
        return new CustomMemoryHolder(view);
    }

    @Override
    public void binding(BaseModel data) {
        if (isBound) return;
        isBound = true;
        // The listener is attached here rather than in the constructor, so a tap does nothing
        // until binding has run once.
        custom_memory_content_rl.setOnClickListener(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_memory_insert");
            mContext.startActivity(new Intent(mContext, MemoryPageActivity.class));
        });
    }

    @Override
    public void unBind() {
        super.unBind();
        // Drops the context taken from the item view in the constructor.
        mContext = null;
    }

}
