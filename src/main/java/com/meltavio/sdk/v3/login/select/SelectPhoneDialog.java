/*
 * PopupWindow that lists remembered accounts under an anchor view and shares the caller's list
 * with its adapter. A row tap is forwarded to the caller's item listener. A delete tap hands the
 * row index and the same list to the remove listener, which changes that list, and then the
 * adapter redraws from it. Width follows the anchor once the anchor has been laid out.
 */
package com.meltavio.sdk.v3.login.select;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavio.sdk.v3.utils.Utils;

import java.util.List;

/**
 * 已登录账号的下拉框: 每行一个账号名和一个删除按钮。
 * 点一行 -> itemClick.onItemClick(null, view, position, id);
 * 点删除 -> removeListener.removeuserinfosuccess(position, data) (由监听者从 data 中删掉), 然后刷新列表。
 */
public class SelectPhoneDialog extends PopupWindow {
    /**
     * The caller's list itself, not a copy; the remove listener changes it and the adapter reads
     * it directly, so both always see the same rows.
     */
    private final List<SelectPhone> mData;
    private final RemoveUserinfoListner mRemoveListener;
    private final PhoneAdapter mAdapter;

    public SelectPhoneDialog(Context context, List<SelectPhone> data, final AdapterView.OnItemClickListener itemClick, RemoveUserinfoListner removeListener) {
        super(context);
        mData = data;
        mRemoveListener = removeListener;
        View view = LayoutInflater.from(context).inflate(Utils.getIdentifier("hand_v3_select_phone_popup", "layout"), null);
        ListView listView = view.findViewById(Utils.getIdentifier("hand_v3_select_phone_lv", "id"));
        mAdapter = new PhoneAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The parent is replaced by null, so receivers must use position or the view, not
                // parent.getItemAtPosition.
                itemClick.onItemClick(null, v, position, id);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable popup with a background set closes when the user touches
        // outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent drawable is set so the window has a background, which lets outside touches
        // dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 与锚点 (账号栏) 同宽
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // An anchor not yet laid out reports width 0; then the WRAP_CONTENT width from the
        // constructor is kept.
        if (anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private class PhoneAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows get a fresh click listener on every bind, so the captured position always
         * matches the row being shown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(Utils.getIdentifier("hand_v3_select_phone_item", "layout"), parent, false);
            }
            TextView nameTv = convertView.findViewById(Utils.getIdentifier("hand_v3_select_phone_name_tv", "id"));
            nameTv.setText(mData.get(position).getReName());
            convertView.findViewById(Utils.getIdentifier("hand_v3_select_phone_remove_bt", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must remove the row from mData before notifyDataSetChanged, or
                    // the list redraws with the old count.
                    mRemoveListener.removeuserinfosuccess(position, mData);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
