/*
 * Fetches the user's bookings and turns them into a flat list of date headers and booking rows for
 * one tab, plus a count of upcoming bookings. getBookings sends a request with no parameters and,
 * on success, splits the returned list for the upcoming tab. The fragment calls
 * categorizeBookingsByPastOrUpcoming directly when the user switches tabs. Each split that parses
 * cleanly ends in one displayBookings call, even for a null list.
 */
package com.sydetro.sistersbl.ui.bookings;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;
import com.sydetro.sistersbl.models.bookings.listitems.DataItem;
import com.sydetro.sistersbl.models.bookings.listitems.HeaderItem;
import com.sydetro.sistersbl.models.bookings.listitems.ListItem;
import com.sydetro.sistersbl.tasks.GetBookingsTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookingsPresenter implements BookingsContract.Presenter {

    /**
     * Used to push the past/upcoming cutoff 15 minutes into the future.
     */
    static final long ONE_MINUTE_IN_MILLIS = 60000;

    BookingsContract.View mView;
    /**
     * Recomputed from zero on each split. It counts bookings at or after the cutoff, whichever tab
     * is being built.
     */
    int numberOfUpcomingAppointments;

    private Context mContext;

    public BookingsPresenter(Context context, BookingsContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        // The view's init wires its controls and then calls getBookings, so start is the single
        // entry point.
        mView.init();
    }

    @Override
    public void getBookings() {
        final HashMap<String, String> params = new HashMap<String, String>();

        GetBookingsTask.getBookings(params, new CustomCallback<BookingsResponse>(mContext) {

            @Override
            public void returnResult(BookingsResponse response) {
                try {
                    // A successful fetch is always split for the upcoming tab.
                    categorizeBookingsByPastOrUpcoming(response.getServiceSelection(), false);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnError(String error) {
                // Errors are only printed, and the view keeps whatever it last showed.
                System.out.println(error);
            }
        });
    }

    @Override
    public void categorizeBookingsByPastOrUpcoming(List<ServiceSelection> serviceSelections, boolean isPastActive) throws ParseException {
        // Reset here so a tab switch does not add to the previous call's count.
        numberOfUpcomingAppointments = 0;
        List<ListItem> bookings = new ArrayList<>();
        // Headers and rows are compared against now plus 15 minutes, so a booking within the next
        // 15 minutes is listed with its header on the past side.
        Date currentDate = new Date((Calendar.getInstance().getTimeInMillis() + 15*ONE_MINUTE_IN_MILLIS));

        if (serviceSelections == null) {
            // A null list still reaches the view as zero rows, so it shows the empty state for the
            // active tab.
            mView.displayBookings(bookings, numberOfUpcomingAppointments, serviceSelections, isPastActive);
        } else {
            HeaderItem headerDate;
            // -1 matches no real year, month or day, so the first booking always enters the header
            // check.
            int currentMonth = -1;
            int currentApptMonth;

            int currentYear = -1;
            int currentApptYear;

            int currentDay = -1;
            int currentApptDay;

            Date orderDate;

            for (ServiceSelection serviceSelection: serviceSelections) {
                headerDate = new HeaderItem();
                DataItem dataItem = new DataItem();

                // Parsed in the default time zone from the selected date and time joined by a
                // space. A string that cannot be parsed throws ParseException out of the method
                // before anything is displayed.
                orderDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime());

                currentApptMonth = getCalendarByDate(orderDate).get(Calendar.MONTH);
                currentApptYear = getCalendarByDate(orderDate).get(Calendar.YEAR);
                currentApptDay = getCalendarByDate(orderDate).get(Calendar.DATE);

                // A date header is added when the day changes from the previous booking
                if (currentApptYear != currentYear || currentApptMonth != currentMonth || currentApptDay != currentDay) {
                    if(isPastActive) {
                        if(orderDate.compareTo(currentDate)<0) {
                            headerDate.setDate(new SimpleDateFormat("EEEE, MMM dd yyyy").format(orderDate));
                            bookings.add(headerDate);
                        }
                    } else {
                        if(orderDate.compareTo(currentDate)>=0) {
                            headerDate.setDate(new SimpleDateFormat("EEEE, MMM dd yyyy").format(orderDate));
                            bookings.add(headerDate);
                        }
                    }
                    // The day is tracked only once its header was added, so a day's first row on
                    // either tab follows its header; input is assumed sorted by date.
                    if (headerDate.getDate() != null) {
                        currentYear = currentApptYear;
                        currentMonth = currentApptMonth;
                        currentDay = currentApptDay;
                    }
                }

                // Worked case with cutoff C: bookings at C-1h, C+1h and C+2h give one row and a
                // count of 2 on the past tab, and two rows and a count of 2 on the upcoming tab.
                if(isPastActive) {
                    if(orderDate.compareTo(currentDate)<0) {
                        dataItem.setServiceSelection(serviceSelection);
                        bookings.add(dataItem);
                    } else {
                        numberOfUpcomingAppointments++;
                    }
                } else {
                    if(orderDate.compareTo(currentDate)>=0) {
                        dataItem.setServiceSelection(serviceSelection);
                        bookings.add(dataItem);
                        numberOfUpcomingAppointments++;
                    }
                }
            }
            mView.displayBookings(bookings, numberOfUpcomingAppointments, serviceSelections, isPastActive);
        }
    }

    /**
     * A fresh Calendar in the default time zone, so month, year and day follow the device's zone.
     */
    private Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
