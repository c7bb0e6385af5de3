package com.netease.mpay;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.R;

import java.util.Date;

class MessageItemBinder implements AutoLoadMore.ItemAdapter.ItemBinder {

    final GameMessagePresenter host;

    MessageItemBinder(GameMessagePresenter host) {
        this.host = host;
    }

    /**
     * readState 0 takes the unread color and 1 the read color; any other value keeps the view's
     * current color.
     */
    private void setTitleColor(TextView view, int readState) {
        switch (readState) {
            case 0:
                view.setTextColor(host.activity.getResources().getColor(R.color.netease_mpay__login_message_un_read_text));
                break;
            case 1:
                view.setTextColor(host.activity.getResources().getColor(R.color.netease_mpay__login_message_read_text));
                break;
            default:
                break;
        }
    }

    public void bindMessageView(View view, AccountDataManager.MailItem info, int position) {
        ImageView imgInsect = (ImageView) view.findViewById(R.id.netease_mpay__login_message_insect);
        // With no icon URL the image view keeps whatever it showed before, which can be a recycled
        // row's icon.
        if (info.image != null) {
            host.imageLoader.displayImage(info.image, imgInsect);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.netease_mpay__login_message_title);
        tvTitle.setText(info.title);
        setTitleColor(tvTitle, info.status);
        TextView tvAbs = (TextView) view.findViewById(R.id.netease_mpay__login_message_abstract);
        tvAbs.setText(info.abstractText);
        // The summary uses the same read/unread color as the title.
        setTitleColor(tvAbs, info.status);
        TextView tvDate = (TextView) view.findViewById(R.id.netease_mpay__login_message_date);
        // timestamp is taken as milliseconds since the epoch, for example 0 gives 1970-01-01 in
        // the device time zone.
        tvDate.setText(DateFormat.format("yyyy-MM-dd", new Date(info.ctime)).toString());
        ImageView imgNew = (ImageView) view.findViewById(R.id.netease_mpay__login_tool_new);

        // The "new" badge is INVISIBLE rather than GONE once read, so the row layout does not
        // shift; other states leave it unchanged.
        switch (info.status) {
            case 1:
                imgNew.setVisibility(View.INVISIBLE);
                break;
            case 0:
                imgNew.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(View view, Object item, int position) {
        bindMessageView(view, (AccountDataManager.MailItem)item, position);
    }
}
