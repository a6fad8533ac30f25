/*
 * Lists venues as rows of name and address, and reports a tapped venue to a
 * VenueSelectionCallback. VenueSelectionActivity creates the adapter with the fetched centers.
 * RecyclerView inflates every row from venue_item and binds the center at each position. The
 * holder's click listener passes the center under the tapped row to the callback.
 */
package com.sydetro.sistersbl.ui.venue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.VenueSelectionCallback;
import com.sydetro.sistersbl.models.centers.Center;

import java.util.List;

public class VenueSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    VenueSelectionCallback venueSelectionCallback;
    /**
     * Read by position in binding, counting and clicks; the caller's list is kept as given, so it
     * must not change without notifying the adapter.
     */
    private List<Center> centers;
    private VenueSelectionActivity mContext;
    private AdapterView.OnItemClickListener onItemClickListener;

    public VenueSelectorAdapter(List<Center> centers, VenueSelectionActivity mContext, VenueSelectionCallback venueSelectionCallback ){
        this.centers = centers;
        this.venueSelectionCallback = venueSelectionCallback;
        this.mContext = mContext;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.venue_item, parent, false);
        return new VenueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Name and address are the only center fields shown on a row.
        Center center = centers.get(position);
        ((VenueViewHolder) holder).venueName.setText(center.getName());
        ((VenueViewHolder)holder).venueLocation.setText(center.getAddress());
    }

    @Override
    public int getItemCount() {
        return this.centers.size();
    }

    class VenueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView venueName, venueLocation;
        public ImageView venueButton;

        public VenueViewHolder(View view) {
            super(view);
            venueName = view.findViewById(R.id.venueName);
            venueLocation = view.findViewById(R.id.venueLocation);
            venueButton = view.findViewById(R.id.venueButton);
            view.setOnClickListener(this);
            // A view holds one click listener, so this replaces the one set just above; the
            // position is read at tap time, so it follows later moves of the row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    venueSelectionCallback.didSelectVenue(centers.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null,view,getAdapterPosition(), view.getId()); }
    }
}
