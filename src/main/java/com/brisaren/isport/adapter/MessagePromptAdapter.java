/*
 * Shows message notifications, one row per MsgInfoBean, with an icon, a headline, a detail line,
 * an unread badge and a delete button. getBaseHolder returns a new ViewHolder; its
 * inflateViewAndFindView inflates the row and records the position, and bindView then fills the
 * row according to the message type. Tapping delete calls deleteMsg with that position and item,
 * and subclasses implement both deleteMsg and turnToNormal. updateDatas swaps the inherited list
 * and refreshes.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.MsgInfoBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public abstract class MessagePromptAdapter extends BasicAdapter<MsgInfoBean> {

    public MessagePromptAdapter(Context context, List<MsgInfoBean> msgBeanList) {
        super(context, msgBeanList);
    }

    class ViewHolder extends BaseHolder<MsgInfoBean> {

        private ImageView ri_message;
        private TextView tvUnViewNo;
        private TextView tv_type;
        private TextView tv_content;
        private TextView delete;
        private View convertView;
        private View vShadeLine;
        private int position;

        @Override
        public View inflateViewAndFindView(int position) {
            // The position is stored here because bindView receives only the item and still needs
            // it for the divider and the delete callback.
            this.position = position;
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_message_prompt, null);
            ri_message = (ImageView) convertView.findViewById(R.id.ri_message);

            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vShadeLine = convertView.findViewById(R.id.v_shade_line);
            tvUnViewNo = (TextView) convertView.findViewById(R.id.tv_un_view_no);
            delete = (TextView) convertView.findViewById(R.id.delete);
            return convertView;
        }

        @Override
        public void bindView(final MsgInfoBean item) {
            // Only the last row hides its shade line, judged against the adapter's count at bind
            // time.
            if (position == getCount() - 1) {
                vShadeLine.setVisibility(View.GONE);
            } else {
                vShadeLine.setVisibility(View.VISIBLE);
            }
            if (item.unViewNum > 0) {
                tvUnViewNo.setVisibility(View.VISIBLE);
                String num = String.valueOf(item.unViewNum);
                // Counts of more than three digits show an ellipsis instead: 999 shows as 999,
                // while 1000 becomes "...".
                tvUnViewNo.setText(num.length() > 3 ? "..." : num);
            } else {
                tvUnViewNo.setVisibility(View.GONE);
            }
            // A switch on a null String throws NullPointerException, so type must be set; any
            // other type falls to default and leaves icon and texts unchanged.
            switch (item.type) {
                // A join request uses the fixed apply icon, quotes parentContent in the headline
                // and puts content before a fixed suffix in the detail line.
                case "AUDIT":
                    ri_message.setImageResource(R.drawable.icon_apply_for);
                    tv_type.setText("圈子“" + item.parentContent + "”收到加入申请");

                    tv_content.setText(item.content
                            + "申请加入圈子");
                    break;
                case "COMMENT":
                    // The message's own image is used when its URL is non-empty, else the reply
                    // icon; TOPIC rows follow the same rule.
                    if (item.imageUrl != null && item.imageUrl.length() > 0) {
                        LoadImageUtil.getInstance().load(mContext, item.imageUrl, ri_message);
                    } else {
                        ri_message.setImageResource(R.drawable.icon_reply);
                    }
                    tv_type.setText("动态“" + item.content
                            + "”收到评论");

                    // names must hold at least one element; an empty first name is replaced by a
                    // fixed placeholder name, and TOPIC rows do the same.
                    tv_content.setText((item.names.get(0).equals("") ? "佚名" : item.names
                            .get(0)) + "评论了你的信息");
                    break;
                case "TOPIC":
                    if (item.imageUrl != null && item.imageUrl.length() > 0) {
                        LoadImageUtil.getInstance().load(mContext, item.imageUrl, ri_message);
                    } else {
                        ri_message.setImageResource(R.drawable.icon_reply);
                    }
                    tv_type.setText("话题“" + item.parentContent
                            + "”有新动态");
                    tv_content.setText((item.names.get(0).equals("") ? "佚名" : item.names
                            .get(0)) + "参与了话题");
                    break;

                default:
                    break;
            }

            // Copied into a final local so the delete listener captures the position of this
            // binding.
            final int pos = position;
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteMsg(pos, item);
                }
            });
        }
    }

    @Override
    public ViewHolder getBaseHolder(int position) {
        return new ViewHolder();
    }

    public void updateDatas(List<MsgInfoBean> content) {
        mList = content;
        notifyDataSetChanged();
    }

    public abstract void deleteMsg(int position, MsgInfoBean info);

    public abstract void turnToNormal();

}
