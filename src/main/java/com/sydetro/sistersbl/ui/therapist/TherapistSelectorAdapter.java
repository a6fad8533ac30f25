/*
 * Lists a fixed "no preference" row followed by one row per therapist, each showing the
 * therapist's name and price. Position 0 always uses the header layout, and every later position
 * maps to the therapist at that position minus one. A tap on any row goes to the
 * TherapistSelectionCallback, with null for the header and the matching Therapist otherwise.
 */
package com.sydetro.sistersbl.ui.therapist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.TherapistSelectionCallback;
import com.sydetro.sistersbl.models.therapist.Therapist;

import java.util.List;

public class TherapistSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Stored as passed in; getItemCount reads its size on each call, so it must not be null.
     */
    private List<Therapist> therapists;

    TherapistSelectionCallback therapistSelectionCallback;

    public class TherapistItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView therapistPrice, therapistName;
        public ImageView therapistButton;

        public TherapistItemViewHolder(View view) {
            super(view);
            therapistName = view.findViewById(R.id.therapistName);
            therapistPrice = view.findViewById(R.id.therapistPrice);
            therapistButton = view.findViewById(R.id.therapistButton);

            view.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current position; with the header at 0, a
                    // tap on position 3 reports therapists.get(2).
                    therapistSelectionCallback.didSelectTherapist(TherapistSelectorAdapter.this.getTherapist(getAdapterPosition()));
                }
            });
        }
        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(null, v, getAdapterPosition(),
                    v.getId());
        }
    }

    public class TherapistNoPreferenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TherapistNoPreferenceViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header row always reports null, which TherapistActivity treats as no
                    // stylist preference.
                    therapistSelectionCallback.didSelectTherapist(null);
                }
            });
        }
        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(null, v, getAdapterPosition(),
                    v.getId());
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener;


    public TherapistSelectorAdapter(List<Therapist> therapists, TherapistSelectionCallback therapistSelectionCallback) {
        this.therapists = therapists;
        this.therapistSelectionCallback = therapistSelectionCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, so only TYPE_HEADER and TYPE_ITEM arrive here; any
        // other value throws.
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.therapist_item, parent, false);

            return new TherapistItemViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.therapist_nopreference_item, parent, false);

            return new TherapistNoPreferenceViewHolder(itemView);
        } else
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind; therapist rows get the name and the price with an "AED "
        // prefix, so a price of "150" shows as "AED 150".
        if(holder instanceof  TherapistItemViewHolder) {
            Therapist therapist = getTherapist(position);
            TherapistItemViewHolder v = (TherapistItemViewHolder) holder;
            v.therapistName.setText(therapist.getFullName());
            v.therapistPrice.setText("AED "+therapist.getPrice());
        }
    }

    // Position 0 is the "no preference" header, so therapists start at position 1
    private Therapist getTherapist(int position) {
        return therapists.get(position-1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 4 therapists give 5 rows, and an empty list still shows
        // the header alone.
        return therapists.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever the list size.
        if(isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

}
