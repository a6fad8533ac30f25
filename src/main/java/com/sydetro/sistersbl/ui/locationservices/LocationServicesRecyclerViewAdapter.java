/*
 * Renders a center's services as a flat list of group headers, with one row per service under each
 * expanded header. The activity replaces the list through updateServices. Tapping a header flips
 * its expanded flag, and expandCollapseServices rebuilds the flat list from the headers. Tapping a
 * service row reports its Service through LocationServicesCallback, and each row's kind comes from
 * the item's getType().
 */
package com.sydetro.sistersbl.ui.locationservices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.LocationServicesCallback;
import com.sydetro.sistersbl.models.Service;
import com.sydetro.sistersbl.models.locationservices.ListItems.DataItem;
import com.sydetro.sistersbl.models.locationservices.ListItems.HeaderItem;
import com.sydetro.sistersbl.models.locationservices.ListItems.ListItem;

import java.util.LinkedList;
import java.util.List;

public class LocationServicesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what HeaderItem and DataItem return from getType(); any other value
     * makes onCreateViewHolder throw.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    LocationServicesCallback locationServicesCallback;
    private AdapterView.OnItemClickListener onItemClickListener;
    private List<ListItem> mItems;
    /**
     * Glide.with gets the activity, so image loads follow its lifecycle.
     */
    private LocationServicesActivity mContext;

    public LocationServicesRecyclerViewAdapter(List<ListItem> items, LocationServicesActivity context, LocationServicesCallback locationServicesCallback) {
        mItems = items;
        mContext = context;
        this.locationServicesCallback = locationServicesCallback;
    }

    /**
     * Replaces the list as a whole, and notifyDataSetChanged rebinds every row. Expanded state
     * lives only in the HeaderItem objects that are passed in.
     */
    public void updateServices(List<ListItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from the current headers only. Existing service rows are dropped, and each
     * header is followed by new DataItems for its child services only when it is expanded. For
     * example, header A expanded with two services and header B collapsed give [A, a1, a2, B].
     */
    private void expandCollapseServices() {

        List<ListItem> newItems = new LinkedList<>();
        for (ListItem listItem : mItems) {
            if (listItem.getType() == TYPE_HEADER) {
                HeaderItem item = ((HeaderItem) listItem);
                newItems.add(item);
                for (Service s : item.getChildServices()) {
                    if (item.isExpanded()) {
                        DataItem dataItem = new DataItem();
                        dataItem.setService(s);
                        newItems.add(dataItem);
                    }
                }
            }
        }


        mItems = newItems;
        notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.locationservices_header_item, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.locationservices_item, parent, false);
            return new ItemViewHolder(v);
        }
        // Reached for any view type other than the two constants, for example a list item whose
        // getType() returns 2.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int type = getItemViewType(position);


        if (type == TYPE_HEADER) {
            HeaderItem item = ((HeaderItem) mItems.get(position));

            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);

            headerViewHolder.sectionName.setText(item.getServiceTitle());


            Glide.with(mContext).load(item.getImageURL())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gray_placeholder)
                    .into(headerViewHolder.sectionImage);

            // The listener keeps the position from bind time. Every list change in this adapter
            // calls notifyDataSetChanged, which rebinds the rows, so the stored index is renewed
            // after each change.
            headerViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeaderItem item = ((HeaderItem) mItems.get(position));

                    // The flag is flipped on the stored header first, so that the rebuild below
                    // reads the new state.
                    item.setExpanded(!item.isExpanded());


                    expandCollapseServices();

                }
            });

        } else if (type == TYPE_ITEM) {


            DataItem item = ((DataItem) mItems.get(position));


            ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);

            itemViewHolder.serviceName.setText(item.getService().getName());
            // Price and duration are shown with fixed text around them, so a price of 150 shows
            // "From AED 150" and a duration of 60 shows "60 MIN".
            itemViewHolder.servicePrice.setText("From AED " + item.getService().getPrice());
            itemViewHolder.serviceDuration.setText(item.getService().getDuration() + " MIN");
            itemViewHolder.serviceDescription.setText(item.getService().getDescription());


            // An empty description hides its view. Visibility is set in both branches because
            // holders are reused across rows, and equals is called on the description, so it must
            // be non-null.
            if (item.getService().getDescription().equals("")) {
                itemViewHolder.serviceDescription.setVisibility(View.GONE);
            } else {
                itemViewHolder.serviceDescription.setVisibility(View.VISIBLE);
            }


        }
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    // inner class to hold a reference to each item of RecyclerView

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView serviceName;
        public TextView servicePrice;
        public TextView serviceDuration;
        public TextView serviceDescription;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable and is handled by onClick below.
            itemView.setOnClickListener(this);

            serviceName = itemView.findViewById(R.id.serviceName);
            servicePrice = itemView.findViewById(R.id.servicePrice);
            serviceDuration = itemView.findViewById(R.id.serviceDuration);
            serviceDescription = itemView.findViewById(R.id.serviceDescription);

        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, and only service rows use this
            // holder, so the cast to DataItem matches the item there.
            locationServicesCallback.didSelectService(((DataItem) mItems.get(getAdapterPosition())).getService());

        }
    }


    /**
     * Holds the header's title, icon and root view; onBindViewHolder attaches the expand/collapse
     * listener to mView.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionName;
        public ImageView sectionImage;

        View mView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            sectionName = itemView.findViewById(R.id.sectionName);
            sectionImage = itemView.findViewById(R.id.sectionImage);
            mView = itemView;

        }
    }
}
