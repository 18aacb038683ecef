package ui.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ease.model.BaseModel;

public abstract class ModelViewHolder<M extends BaseModel> extends RecyclerView.ViewHolder {

  public ModelViewHolder(View itemView) {
    super(itemView);
  }

  public abstract void binding(M m);

  public void unBind() {
  }

  @NonNull
  public String getType() {
    // Uses the runtime class name, so each concrete subclass yields its own type string.
    return getClass().getName();
  }
}
