package com.jalvovo.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvovo.framework.annotation.AdapterView;
import com.jalvovo.framework.annotation.InjectUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * List adapter over an ArrayList. The item layout comes from the subclass's {@link AdapterView};
 * the view holder is the subclass's nested class that implements {@link BaseHolder}, whose
 * {@link com.jalvovo.framework.annotation.ViewInject} fields are filled from the item view.
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

    /** Marks the view holder class of an adapter. */
    public interface BaseHolder {
    }

    protected Context context;
    public ArrayList<T> resource;
    /** Whether a recycled item view is reused; otherwise each item gets a new view. */
    protected boolean reuseView;

    public BaseArrayListAdapter(Context context, ArrayList<T> resource, boolean reuseView) {
        this.context = context;
        this.resource = resource == null ? new ArrayList<T>() : resource;
        this.reuseView = reuseView;
    }

    public abstract void initHolderData(BaseHolder holder, int position, T item);

    /** Appends the items (a null list adds nothing) and redraws the list. */
    public void addData(java.util.List<T> items) {
        if (items != null) {
            resource.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resource.size();
    }

    @Override
    public T getItem(int position) {
        return resource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        if (reuseView && convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            AdapterView layout = getClass().getAnnotation(AdapterView.class);
            if (layout == null) {
                throw new IllegalStateException(getClass().getName() + " has no @AdapterView layout");
            }
            convertView = LayoutInflater.from(context).inflate(layout.value(), parent, false);
            holder = newHolder();
            InjectUtils.injectViews(holder, convertView);
            convertView.setTag(holder);
        }
        initHolderData(holder, position, getItem(position));
        return convertView;
    }

    private BaseHolder newHolder() {
        for (Class<?> c = getClass(); c != null && c != BaseArrayListAdapter.class; c = c.getSuperclass()) {
            for (Class<?> inner : c.getDeclaredClasses()) {
                if (BaseHolder.class.isAssignableFrom(inner)) {
                    try {
                        Constructor<?> ctor = inner.getDeclaredConstructor();
                        ctor.setAccessible(true);
                        return (BaseHolder) ctor.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + inner.getName(), e);
                    }
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no BaseHolder class");
    }
}
