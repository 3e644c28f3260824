/*
 * A RecyclerView adapter on BaseQuickAdapter that binds each row through a callback passed at
 * construction and can drop its final item.
 */
package com.biz.base.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * common adapter
 */
public class CommonAdapter<T>
        extends BaseQuickAdapter<T, BaseViewHolder>
{
    private OnItemConvertable mConvertable;

    /**
     * Leaves the callback null, so rows stay unbound unless a subclass overrides convert.
     */
    public CommonAdapter(@LayoutRes int layoutResId, @Nullable List<T> data)
    {
        super(layoutResId, data);
    }

    public CommonAdapter(@LayoutRes int layoutResId, OnItemConvertable<T> convertable)
    {
        super(layoutResId);
        mConvertable = convertable;
    }

    @Nullable
    @Override
    public T getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item)
    {
        // A null callback makes binding a no-op rather than an error.
        if (mConvertable != null) {
            mConvertable.convert(helper, item);
        }
    }

    public void removeLast()
    {
        // An empty or absent list returns early, so no removal is announced.
        if (getData() == null || getData().isEmpty())
        {
            return;
        }

        int position = getData().size() - 1;
        getData().remove(position);
        // Adapter positions count header rows first, so with 2 headers and 5 items the removed row
        // is announced at 4 + 2 = 6.
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public interface OnItemConvertable<V>
    {
        void convert(BaseViewHolder helper, V t);
    }
}
