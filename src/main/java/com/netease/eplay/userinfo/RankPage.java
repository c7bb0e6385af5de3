/*
 * Shows the agreement text in a TextView that scrolls its own content. On each attach it reports
 * the agreement title to the presenter under type 48, the value of AGREEMENT_TYPE.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;

import java.util.Locale;

public class RankPage extends StatusFrameLayout {
    public static final int AGREEMENT_TYPE = 48;
    private TextView contentView;

    public RankPage(Context context, ConnectionListener listener) {
        super(context);
        this.presenter = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_agreement, this);
        this.contentView = (TextView) view.findViewById(ViewIds.textView1);
        // The int overload of setText resolves a string resource.
        this.contentView.setText(StringIds.etext_agreement_content);
        // ScrollingMovementMethod lets the TextView scroll text taller than its bounds without an
        // enclosing ScrollView.
        this.contentView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onAttachedToWindow() {
        // No format arguments are passed, so only argument-free specifiers such as %% are valid in
        // the title resource.
        String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_agreement), new Object[0]);
        this.presenter.onTitleChanged(48, title);
        super.onAttachedToWindow();
    }
}
