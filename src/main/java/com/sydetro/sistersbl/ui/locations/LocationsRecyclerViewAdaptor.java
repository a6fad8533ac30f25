/*
 * Binds centers into rows showing name, address, first image and, when the device location is
 * known, the distance to each center. Distances here come from distance(), a spherical formula
 * separate from the Location.distanceBetween used by the presenter to order the list. Row taps go
 * to the VenueSelectionCallback given at construction, carrying the center at the row's current
 * adapter position.
 */
package com.sydetro.sistersbl.ui.locations;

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
import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.VenueSelectionCallback;
import com.sydetro.sistersbl.models.centers.Center;

import java.util.List;

public class LocationsRecyclerViewAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Center> centers;
    private  LocationsFragment mContext;
    private AdapterView.OnItemClickListener onItemClickListener;
    VenueSelectionCallback venueSelectionCallback;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    public LocationsRecyclerViewAdaptor(List<Center> centers, LocationsFragment context, VenueSelectionCallback venueSelectionCallback) {

        this.centers = centers;
        this.venueSelectionCallback = venueSelectionCallback;
        this.mContext = context;
    }

    /**
     * Every row inflates the same location_item layout, whatever viewType is passed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.location_item, parent, false);

            return new VenueViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Center center = centers.get(position);

        VenueViewHolder viewHolder = (VenueViewHolder) holder;
        viewHolder.venueName.setText(center.getName());
        viewHolder.venueLocation.setText(center.getAddress());

        if(TGCApplication.currentLocation != null) {

            // distance in meters
            double result = distance(
                    TGCApplication.currentLocation.getLatitude()
                    , TGCApplication.currentLocation.getLongitude()
                    , Double.valueOf(center.getLatitude())
                    , Double.valueOf(center.getLongitude())
                    , "K");

            // 1000 m or less is shown in meters; above that, kilometres are rounded to a whole
            // number, so 1112 m shows as "1 km" and 1500 m as "2 km".
            if (result > 1000) {

                double km = result / 1000;
                viewHolder.distance.setText(String.format("%.0f", km) + " km");
            } else
                viewHolder.distance.setText(String.format("%.0f", result) + " m");

        }
        else
            viewHolder.distance.setText("");

        // Only the first image is used, so each center needs a non-empty image list; Glide keeps
        // its disk cache for the load and shows the gray placeholder until the image arrives.
        Glide.with(mContext)
                .load(center.getImages().get(0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.gray_placeholder)
                .into(viewHolder.venueImage);

        // Clips the image to the outline of its view, so it follows the shape of the view's
        // background.
        viewHolder.venueImage.setClipToOutline(true);
    }

    // Great-circle distance; with unit "K" the kilometre result is scaled to meters
    private double distance(double lat1, double lon1, double lat2, double lon2, String unit) {

        // Identical points return 0 directly, which the row shows as "0 m".
        if ((lat1 == lat2) && (lon1 == lon2)) {
            return 0;
        }
        else {
            double theta = lon1 - lon2;
            // dist is the cosine of the central angle between the points, with theta the longitude
            // difference.
            double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
            // Rounding can put points very close together just above 1, so it is capped there.
            dist = Math.acos(Math.min(dist, 1));
            dist = Math.toDegrees(dist);
            // Degrees of arc become statute miles: 60 nautical miles per degree, 1.1515 miles
            // each. Example: 0.01° gives 0.6909 mi, then 1.1119 km with "K", then ceil(1111.9) =
            // 1112 m.
            dist = dist * 60 * 1.1515;
            if (unit.equals("K")) {
                dist = dist * 1.609344;
            } else if (unit.equals("N")) {
                dist = dist * 0.8684;
            }

            // Scaling by 1000 and rounding up gives whole meters for "K", the only unit this class
            // passes.
            dist = Math.ceil(dist *  1000);

            return (dist);
        }
    }

    @Override
    public int getItemCount() {

        return this.centers.size();
    }

    class VenueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView venueName;
        public TextView venueLocation;
        public ImageView venueImage;
        public TextView distance;

        public VenueViewHolder(View itemView) {
            super(itemView);

            venueName = itemView.findViewById(R.id.venueName);
            venueLocation = itemView.findViewById(R.id.venueLocation);
            venueImage = itemView.findViewById(R.id.venueImage);
            distance = itemView.findViewById(R.id.distance);

            itemView.setOnClickListener(this);

            // This listener replaces the one set just above, so a tap reports the center at the
            // holder's position at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    venueSelectionCallback.didSelectVenue(centers.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

    }
}
