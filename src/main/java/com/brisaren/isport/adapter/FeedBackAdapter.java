/*
 * Lists feedback entries as a date line above the content text, hiding the date when it matches
 * the previous entry's so that consecutive same-date entries form one group. Rows are recycled
 * through a Holder kept in the view tag.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.FeedBackEntity;
import com.brisaren.isport.util.Logger;

import java.util.ArrayList;

/**
 * 意见反馈列表适配器
 */
public class FeedBackAdapter extends BaseAdapter {
    private String mTAG = FeedBackAdapter.class.getSimpleName();

    /**
     * Replaced by the constructor argument, which must be non-null for getCount.
     */
    private ArrayList<FeedBackEntity> entities = new ArrayList<FeedBackEntity>();
    /**
     * Empty for the first row so it always keeps its date.
     */
    private String lastDate = "";
    /**
     * Scratch value rewritten on every bind, together with lastDate.
     */
    private String thisDate;
    private Context context;

    public FeedBackAdapter(Context context, ArrayList<FeedBackEntity> entities) {
        super();
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.adapter_feed_back,
                    null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_strContent = (TextView) convertView
                    .findViewById(R.id.tv_strContent);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Date hiding runs on every bind. It hides the date if it equals the date of the
        // previous item in the list, and shows it otherwise, so reused views are updated.
        thisDate = entities.get(position).getStrDate();
        // With dates "A", "A", "B", position 0 shows its date, position 1 hides it and position 2
        // shows it.
        lastDate = position > 0 ? entities.get(position - 1).getStrDate() : "";
        // An empty previous date never hides the current one.
        if (!lastDate.equals("") && thisDate.equals(lastDate)) {
            holder.tv_date.setVisibility(View.GONE);
        } else {
            holder.tv_date.setVisibility(View.VISIBLE);
        }
        Logger.i(mTAG, "" + position);

        // The text is set even when the date is hidden, so the row holds its own date either way.
        holder.tv_date.setText(entities.get(position).getStrDate());
        holder.tv_strContent.setText(entities.get(position).getStrContent());

        return convertView;
    }

    class Holder {
        TextView tv_date, tv_strContent;

    }
}
