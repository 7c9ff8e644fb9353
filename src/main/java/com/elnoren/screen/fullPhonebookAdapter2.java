/*
 * Binds a Phonebookfull list to a simpler row layout that shows one text cell per entry, filled
 * from getCol0. getView reuses recycled rows through a ViewHolder kept in the row's tag, in the
 * same way as the sixteen-column adapter, and item ids are positions.
 */
package com.elnoren.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class fullPhonebookAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<Phonebookfull> listPhonebook;
    private LayoutInflater inflater = null;

    public fullPhonebookAdapter2(Context context, List<Phonebookfull> listPhonebook) {
        super();
        this.context = context;
        this.listPhonebook = listPhonebook;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listPhonebook.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        final Phonebookfull  entry = listPhonebook.get(position);

        if (convertView == null) {
            // This is a different layout from the full adapter and holds only the col0 cell.
            convertView = inflater.inflate(R.layout.fulllistscripnext, parent, false);

            holder = new ViewHolder();

            holder.column0 = (TextView) convertView.findViewById(R.id.col0);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the text is set here; no background colour or visibility is chosen for this cell.
        holder.column0.setText(entry.getCol0());

        return convertView;
    }

    protected static class ViewHolder {
        protected TextView column0;
    }

}
