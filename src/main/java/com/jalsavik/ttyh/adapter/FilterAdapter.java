/*
 * Grid adapter for one filter group. Each label becomes a chip whose colour follows the shared
 * selection map, and taps write back into that same map. The caller therefore reads the choice
 * from the map it passed in, not from the adapter.
 */
package com.jalsavik.ttyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solterio.R;

import java.util.HashMap;

/**
 * Filter grid: one chip per label, green when selection holds true for it. A tap flips the label's
 * value in selection, which the filter screens hand on as the chosen filter.
 */
public class FilterAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shared with the caller and changed in place; labels missing from it count as unchecked.
     */
    private final HashMap<String, Boolean> selection;
    private final String[] labels;

    public FilterAdapter(Context context, HashMap<String, Boolean> selection, String[] labels) {
        this.context = context;
        this.selection = selection;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean isChecked(String label) {
        // Boolean.TRUE.equals makes a missing or null entry read as false instead of failing to
        // unbox.
        return Boolean.TRUE.equals(selection.get(label));
    }

    void showState(TextView chip, String label) {
        boolean checked = isChecked(label);
        chip.setBackgroundResource(checked ? R.color.main_color_green : R.color.filter_chip_normal);
        chip.setTextColor(context.getResources().getColor(checked ? R.color.main_color_white : R.color.tw_hard_black));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled chip gets a new label, colour and click listener, so it never keeps the
        // handler of the label it showed before.
        TextView chip = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.filter_grid_item, parent, false));
        final String label = labels[position];
        chip.setText(label);
        showState(chip, label);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored value, e.g. a missing label becomes true and true becomes
                // false, then repaints only the tapped chip.
                selection.put(label, !isChecked(label));
                showState((TextView) v, label);
            }
        });
        return chip;
    }
}
