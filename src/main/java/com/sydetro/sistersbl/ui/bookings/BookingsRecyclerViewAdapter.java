/*
 * Renders the presenter's flat list of date headers and booking rows, using the swipe library's
 * RecyclerSwipeAdapter. Each item's getType chooses a header holder or a booking holder. Booking
 * rows forward taps to the callback as a selection. On the upcoming tab, swiping is enabled and
 * the trash control forwards a cancellation. updateBookings replaces the whole list and the tab
 * flag, then redraws every row.
 */
package com.sydetro.sistersbl.ui.bookings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.BookingsSelectionCallback;
import com.sydetro.sistersbl.models.bookings.listitems.DataItem;
import com.sydetro.sistersbl.models.bookings.listitems.HeaderItem;
import com.sydetro.sistersbl.models.bookings.listitems.ListItem;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;

import java.util.List;

public class BookingsRecyclerViewAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private AdapterView.OnItemClickListener onItemClickListener;

    public BookingsFragment mContext;
    private List<ListItem> mItems;
    private BookingsSelectionCallback bookingsSelectionCallback;
    /**
     * True until the first update. It decides, at each bind, whether rows can be swiped to cancel.
     */
    boolean isDisplayingUpcomingAppointments = true;

    public BookingsRecyclerViewAdapter(List<ListItem> listItems, BookingsFragment context, BookingsSelectionCallback bookingsSelectionCallback) {
        this.mItems = listItems;
        this.mContext = context;
        this.bookingsSelectionCallback = bookingsSelectionCallback;
    }

    /**
     * The list is stored as given, not copied. notifyDataSetChanged rebinds every row, so the
     * swipe setting follows the new tab.
     */
    public void updateBookings(List<ListItem> listItems, boolean isDisplayingUpcomingAppointments) {
        this.mItems = listItems;
        this.isDisplayingUpcomingAppointments = isDisplayingUpcomingAppointments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than ListItem.TYPE_HEADER becomes a booking row below, where the item is
        // cast to DataItem.
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is a date header
        if (viewType == ListItem.TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_header_item, parent, false));
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts match the holder because both sides come from the same getItemViewType.
        if (getItemViewType(position) == ListItem.TYPE_HEADER) {
            HeaderItem header = (HeaderItem) mItems.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            headerViewHolder.dateText.setText(header.getDate());
        } else {
            final DataItem service = (DataItem) mItems.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Service details and center are dereferenced for every booking row; only the stylist
            // and its name are null-checked.
            final ServiceDetail serviceDetail = service.getServiceSelection().getServiceDetails();

            myViewHolder.bookingHour.setText(service.getServiceSelection().getSelectedTime());
            myViewHolder.bookingName.setText(serviceDetail.getName());
            myViewHolder.bookingPrice.setText(serviceDetail.getCurrency() + " " + serviceDetail.getPrice());

            if(service.getServiceSelection().getStylist()!=null && service.getServiceSelection().getStylist().getFullName()!=null) {
                // Without a stylist name, a duration of 45 reads as "45 MIN".
                myViewHolder.bookingTherapist.setText(serviceDetail.getDuration() + " MIN WITH " + service.getServiceSelection().getStylist().getFullName().toUpperCase());
            } else {
                myViewHolder.bookingTherapist.setText(serviceDetail.getDuration() + " MIN");
            }

            myViewHolder.bookingLocation.setText(service.getServiceSelection().getCenter().getName() + ", " + service.getServiceSelection().getCenter().getAddress());

            // Holders are recycled between tabs, so swipe is switched on or off at every bind
            // rather than once.
            if(isDisplayingUpcomingAppointments) {
                myViewHolder.swipeLayout.setSwipeEnabled(true);
                myViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                myViewHolder.trash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only forwards the booking; the fragment opens the cancel screen, and
                        // this list is not changed here.
                        bookingsSelectionCallback.cancelBooking(service.getServiceSelection());
                    }
                });
            } else {
                myViewHolder.swipeLayout.setSwipeEnabled(false);
            }

            // This listener covers the inner bookingItem, while the holder's own onClick covers
            // the row's root view; both report a selection.
            myViewHolder.bookingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookingsSelectionCallback.didSelectBooking(service.getServiceSelection());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same swipe child id serves every position.
        return R.id.swipe;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView bookingHour;
        public TextView bookingName;
        public TextView bookingPrice;
        public TextView bookingTherapist;
        public TextView bookingLocation;
        LinearLayout bookingItem;
        ImageView trash;
        SwipeLayout swipeLayout;

        public MyViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            bookingHour = view.findViewById(R.id.bookingHour);
            bookingName = view.findViewById(R.id.bookingName);
            bookingPrice = view.findViewById(R.id.bookingPrice);
            bookingTherapist = view.findViewById(R.id.bookingTherapist);
            bookingLocation = view.findViewById(R.id.bookingLocation);
            swipeLayout = view.findViewById(R.id.swipe);
            bookingItem = view.findViewById(R.id.bookingItem);
            trash = view.findViewById(R.id.trash);
        }

        @Override
        public void onClick(View view) {
            // Looks up the item at the holder's current position, so it follows the list after
            // updateBookings.
            final DataItem service = (DataItem) mItems.get(getAdapterPosition());
            bookingsSelectionCallback.didSelectBooking(service.getServiceSelection());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public HeaderViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.bookingDate);
        }
    }
}
