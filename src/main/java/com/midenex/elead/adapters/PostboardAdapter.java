/*
 * Feeds the postboard list from a list of messages that setData replaces whole. Count, items and
 * ids all read the current list, and each row is filled from the message at its position.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.http.model.Message;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Postboard rows: title, date and text of each message. Each row's tag is its Message, which the
 * list's click handler reads.
 */
public class PostboardAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so the list can draw before setData runs; setData keeps the list it is handed
     * and needs a non-null one, since getCount reads its size.
     */
    private List<Message> messages = new ArrayList<Message>();

    public PostboardAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only holds until the next setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is not re-inflated; its three texts and its tag are all overwritten
        // below, so nothing from its earlier message remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.postboard_item, parent, false);
        }
        Message message = messages.get(position);
        ((TextView) convertView.findViewById(R.id.postboardTitle)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.postboardDate)).setText(DateFormatterUtil.getDateString(message.getDate()));
        ((TextView) convertView.findViewById(R.id.postboardDescription)).setText(message.getDescription());
        convertView.setTag(message);
        return convertView;
    }
}
