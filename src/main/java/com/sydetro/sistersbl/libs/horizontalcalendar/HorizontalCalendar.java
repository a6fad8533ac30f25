/*
 * Builds a horizontal day picker on a RecyclerView. Builder and ConfigBuilder collect the
 * activity, view id, date range, days on screen and look, and build() expands the range into one
 * midnight Calendar per day. DaysAdapter binds each day's name, number and month, drawing the day
 * at selectedPosition in the selected colors and background. A tap or selectDate() moves
 * selectedPosition, refreshes the old and new rows and calls the listener, so
 * setCalendarListener() has to run before either can happen.
 */
package com.sydetro.sistersbl.libs.horizontalcalendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.libs.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A row of days from a start to an end date (both included), a set number of them on screen; a tap
 * or selectDate() selects one and tells the listener.
 */
public class HorizontalCalendar {

    private final HorizontalCalendarView calendarView;
    private final LinearLayoutManager layoutManager;
    private final Builder builder;
    /**
     * One midnight Calendar per day; an index here is the position used by the adapter, select()
     * and the listener.
     */
    private final List<Calendar> dates = new ArrayList<>();
    /**
     * Index into dates of the highlighted day; starts on the first day of the range.
     */
    private int selectedPosition = 0;

    private HorizontalCalendar(final Builder builder) {
        this.builder = builder;
        calendarView = builder.activity.findViewById(builder.viewId);

        // Both ends are cut to midnight so the loop counts whole days; e.g. Mon 15:00 to Wed 09:00
        // yields Mon, Tue and Wed, then Thu is after the end and stops it.
        Calendar day = dayOf(builder.startDate);
        Calendar end = dayOf(builder.endDate);
        while (!day.after(end)) {
            // A clone is stored because day is advanced in place on the next line.
            dates.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }

        layoutManager = new LinearLayoutManager(builder.activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // Every day gets an equal share of the width, so datesNumberOnScreen days fit.
                lp.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / builder.datesNumberOnScreen;
                // Returning true keeps the changed params as they are, so the width set above is
                // used; e.g. 350 px of inner width and 7 days on screen give 50 px per day.
                return true;
            }
        };
        calendarView.setLayoutManager(layoutManager);
        calendarView.setAdapter(new DaysAdapter());
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        calendarView.calendarListener = calendarListener;
    }

    /**
     * Selects the given day, scrolls it to the middle (at once when immediate) and tells the listener.
     */
    public void selectDate(Calendar date, boolean immediate) {
        // Counts days from the first date, rounded so a 23- or 25-hour day across a
        // daylight-saving change still counts as one; e.g. two days after the start gives 2. The
        // date must lie in the range for this to index dates.
        int position = (int) Math.round((dayOf(date).getTimeInMillis() - dates.get(0).getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        select(position);
        if (immediate) {
            // The offset leaves datesNumberOnScreen / 2 day widths before the chosen day,
            // centering it; e.g. 7 days in 350 px give 50 px days and a 150 px offset, three days
            // to its left.
            int dayWidth = calendarView.getWidth() / builder.datesNumberOnScreen;
            layoutManager.scrollToPositionWithOffset(position, dayWidth * (builder.datesNumberOnScreen / 2));
        } else {
            // Animated scroll that, unlike the branch above, sets no offset.
            calendarView.smoothScrollToPosition(position);
        }
        // The listener gets a fresh midnight copy, so changing it leaves dates untouched.
        calendarView.calendarListener.onDateSelected(dayOf(date), position);
    }

    private void select(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Both rows rebind: the old one loses the selected look and the new one gains it; when
        // they are the same row it is just refreshed twice.
        calendarView.getAdapter().notifyItemChanged(previous);
        calendarView.getAdapter().notifyItemChanged(position);
    }

    /**
     * A copy of the date at midnight, so days compare and count whole.
     */
    private static Calendar dayOf(Calendar date) {
        // Cloning keeps the caller's Calendar unchanged.
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private class DaysAdapter extends RecyclerView.Adapter<DayViewHolder> {
        /**
         * Formats follow the device locale, e.g. "Mon", "07" and "Jan" in English.
         */
        private final SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        private final SimpleDateFormat dayNumber = new SimpleDateFormat("dd", Locale.getDefault());
        private final SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hc_item_calendar, parent, false));
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            Calendar date = dates.get(position);
            boolean selected = position == selectedPosition;
            int color = selected ? builder.selectedTextColor : builder.textColor;
            holder.dayName.setText(dayName.format(date.getTime()));
            holder.dayNumber.setText(dayNumber.format(date.getTime()));
            holder.month.setText(month.format(date.getTime()));
            holder.dayName.setTextColor(color);
            holder.dayNumber.setTextColor(color);
            holder.month.setTextColor(color);
            // Each selected day draws its own copy, as a drawable belongs to one view at a time.
            holder.dayNumber.setBackground(selected ? builder.selectedDateBackground.getConstantState().newDrawable() : null);
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView dayName, dayNumber, month;

        DayViewHolder(View view) {
            super(view);
            dayName = view.findViewById(R.id.hc_dayName);
            dayNumber = view.findViewById(R.id.hc_dayNumber);
            month = view.findViewById(R.id.hc_month);
            dayName.setTextSize(builder.textSizeTop);
            dayNumber.setTextSize(builder.textSizeMiddle);
            month.setTextSize(builder.textSizeBottom);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position picks the day in dates; the listener gets a copy, and unlike
            // selectDate() a tap does not scroll.
            int position = getAdapterPosition();
            select(position);
            calendarView.calendarListener.onDateSelected((Calendar) dates.get(position).clone(), position);
        }
    }

    /**
     * Holds what the constructor reads: range and datesNumberOnScreen must be set before build(),
     * and selectedDateBackground before any day is drawn selected.
     */
    public static class Builder {
        final Activity activity;
        final int viewId;
        Calendar startDate, endDate;
        int datesNumberOnScreen;
        int textColor, selectedTextColor;
        Drawable selectedDateBackground;
        float textSizeTop, textSizeMiddle, textSizeBottom;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int datesNumberOnScreen) {
            this.datesNumberOnScreen = datesNumberOnScreen;
            return this;
        }

        /**
         * Returns a ConfigBuilder that writes into this builder; its end() leads back here for
         * build().
         */
        public ConfigBuilder configure() {
            return new ConfigBuilder(this);
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    /**
     * Look of the days: text colors, the selected day's background and the three text sizes (sp).
     */
    public static class ConfigBuilder {
        private final Builder builder;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder textColor(int textColor, int selectedTextColor) {
            builder.textColor = textColor;
            builder.selectedTextColor = selectedTextColor;
            return this;
        }

        public ConfigBuilder selectedDateBackground(Drawable selectedDateBackground) {
            builder.selectedDateBackground = selectedDateBackground;
            return this;
        }

        public ConfigBuilder textSize(float top, float middle, float bottom) {
            builder.textSizeTop = top;
            builder.textSizeMiddle = middle;
            builder.textSizeBottom = bottom;
            return this;
        }

        /**
         * Hands back the same Builder, so the chain can go on to build().
         */
        public Builder end() {
            return builder;
        }
    }
}
