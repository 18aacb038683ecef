/*
 * Base holder for BaseModel subclasses whose type string is the runtime class name, so each
 * concrete holder class reports its own; unBind is an empty hook.
 */
package ui.holder;

import android.view.View;

import androidx.annotation.NonNull;
import com.ease.holder.BaseHolder;

import com.ease.model.BaseModel;

public abstract class ModelViewHolder<M extends BaseModel> extends BaseHolder<M> {

  public ModelViewHolder(View itemView) {
    super(itemView);
  }

  public void unBind() {
  }

  @NonNull
  public String getType() {
    return getClass().getName();
  }
}
