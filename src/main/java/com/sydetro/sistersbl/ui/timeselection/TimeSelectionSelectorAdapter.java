/*
 * Shows each open appointment slot as a row with its time of day, and reports a tapped slot to a
 * TimeSelectionCallback. TimeSelectionActivity builds the adapter from the slot list. RecyclerView
 * then creates holders from the timeselection_item layout and binds each row by reformatting the
 * slot's time string. The holder's click listener looks up the slot at the tapped position and
 * passes it to the callback.
 */
package com.sydetro.sistersbl.ui.timeselection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.TimeSelectionCallback;
import com.sydetro.sistersbl.models.availabletimes.OpenSlot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeSelectionSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    TimeSelectionCallback timeSelectionCallback;
    /**
     * Read by position in binding, counting and clicks; the caller's list is kept as given, so
     * changes to it need the adapter to be notified.
     */
    private List<OpenSlot> openSlots;
    private TimeSelectionActivity mContext;
    private AdapterView.OnItemClickListener onItemClickListener;

    public TimeSelectionSelectorAdapter(List<OpenSlot> openSlots, TimeSelectionActivity mContext, TimeSelectionCallback timeSelectionCallback ){
        this.openSlots = openSlots;
        this.timeSelectionCallback = timeSelectionCallback;
        this.mContext = mContext;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timeselection_item, parent, false);
        return new TimeSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        OpenSlot openSlot = openSlots.get(position);
        Date date = null;
        try {
            // The slot time is read as "yyyy-MM-dd'T'HH:mm" and rewritten on a 12-hour clock, so a
            // time part of "T14:30" shows as "02:30 PM"; parse ignores any text after the minutes,
            // such as seconds, and both formats use the default time zone, so the wall-clock time
            // is kept.
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(openSlot.getTime());
            SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm aa");
            String slotTime = newFormat.format(date);
            ((TimeSelectionViewHolder) holder).openSlot.setText(slotTime);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the row's text is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.openSlots.size();
    }

    class TimeSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView openSlot;

        public TimeSelectionViewHolder(View view) {
            super(view);
            openSlot = view.findViewById(R.id.openSlot);
            view.setOnClickListener(this);
            // A view holds one click listener, so this one replaces the listener set just above;
            // getAdapterPosition is read at tap time, so the slot matches the row even after the
            // list shifts.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timeSelectionCallback.didSelectTime(openSlots.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null,view,getAdapterPosition(), view.getId()); }
    }
}
