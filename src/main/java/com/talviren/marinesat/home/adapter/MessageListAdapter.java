/*
 * Renders UserMessageDto entries into item_message rows, each with a relative time and the message
 * content. The items list and context fields come from BaseMineAdapter and are assigned by that
 * class, apart from context set here.
 */
package com.talviren.marinesat.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserMessageDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;
import com.talviren.marinesat.core.utils.DateStampUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseMineAdapter<UserMessageDto> {

    private LayoutInflater inflater;

    public MessageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view-reuse check, so position must already lie inside items.
        UserMessageDto messageDto = items.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves a recycled row showing the previous message's time and content.
        if (messageDto != null) {
            viewHolder.messageTime.setText(DateStampUtils.formatRelativeTime(messageDto.getAddTime()));
            viewHolder.messageContent.setText(messageDto.getContent());
        }
        return convertView;
    }

    private class ViewHolder{
        /**
         * Injection fills the annotated fields from the given row. It must run before getView
         * reads them, which the constructor guarantees.
         */
        public ViewHolder(View view) {
            x.view().inject(this, view);
        }

        @ViewInject(R.id.message_time)
        TextView messageTime;
        @ViewInject(R.id.message_content)
        TextView messageContent;
    }
}
