/*
 * Builds a cancelable selection dialog that shows a title and a grid of amounts, each labeled with
 * a unit string, and hands the chosen amount to a listener. The inner adapter supplies the grid
 * cells. It uses a fixed list of eight amounts when no options are given, and it disables cells by
 * comparing each amount with an optional limit. Picking a cell goes through a separate click
 * listener that reads this dialog's listener and dialog fields, so both must be set before a cell
 * is clicked.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.NumberUtils;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DenominationDialog {
    Dialog dialog;
    OnDenominationSelectedListener listener;

    public DenominationDialog(Activity activity, String text, OnDenominationSelectedListener listener) {
        // Passing null for limit and options means every default amount is shown and enabled.
        this(activity, text, null, null, listener);
    }
    public DenominationDialog(Activity activity, String text, String limit, ArrayList<Integer> options, OnDenominationSelectedListener listener) {

        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        this.listener = listener;

        dialog.setContentView(R.layout.netease_mpay__selector_mcard_denomination_dialog);
        dialog.setCancelable(true);
        // The back key and touches outside the panel both close the dialog without calling the
        // listener.
        dialog.setCanceledOnTouchOutside(true);

        ((TextView)dialog.findViewById(R.id.netease_mpay__selector_options_title)).setText(text);
        ((GridViewNoScroll)dialog.findViewById(R.id.netease_mpay__selector_options)).setAdapter(
                new DenominationAdapter(activity.getApplicationContext(), limit, options));
    }

    class DenominationAdapter extends BaseAdapter {

        /**
         * Exposes the enclosing dialog so the click listener can reach its listener and dismiss
         * it.
         */
        final DenominationDialog owner = DenominationDialog.this;
        private Context context;
        private Resources resources;
        private final ArrayList<Integer> defaultOptions = new ArrayList<Integer>(
                Arrays.asList(10, 20, 30, 50, 100, 200, 300, 500));
        private String limit;
        ArrayList<Integer> options;

        public DenominationAdapter(Context context, String limit, ArrayList<Integer> options) {
            this.context = context;
            this.resources = context.getResources();
            this.limit = limit;
            this.options = options;
            // With null options the grid shows the eight defaults, so getCount returns 8.
            if (this.options == null) {
                this.options = defaultOptions;
            }
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int pos) {
            return options.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            TextView view;
            // Recycled cells are reused as they are, so the text, click listener and enabled state
            // are all set again below, because a recycled cell still carries the values of its
            // previous position.
            if (convertView == null) {
                LayoutInflater layoutInflater =
                        (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (TextView) layoutInflater.inflate(R.layout.netease_mpay__mcard_option_item, parent, false);
            } else {
                view = (TextView) convertView;
            }

            view.setText(options.get(pos) + context.getString(R.string.netease_mpay__mcard_selector_option_unit));
            view.setOnClickListener(new DenominationOptionClickListener(this, pos));

            // options below the minimum amount are disabled
            boolean optionEnabled = true;
            if (limit != null) {
                // The cell is enabled when NumberUtils.compare of the limit against this amount
                // returns zero or less.
                optionEnabled = NumberUtils.compare(limit, String.valueOf(options.get(pos))) <= 0;
            }
            view.setEnabled(optionEnabled);
            view.setTextColor(resources.getColor(optionEnabled ? R.color.netease_mpay__selector_option_text_highlight :
                    R.color.netease_mpay__selector_option_text_normal));
            view.setBackgroundResource(optionEnabled ? R.drawable.netease_mpay__button_prominent : R.drawable.netease_mpay__button_disabled);

            return view;
        }

    }

    public void show(){
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public interface OnDenominationSelectedListener {
        void onSelected(int denomination);
    }

}
