/*
 * Shows business units as a row of selectable buttons and reports the chosen index through
 * LocationServicesCallback. Selection lives in two places: each BusinessUnit's isSelected flag,
 * which drives the button's selected state, and selectedBusinessUnitPosition, which binding
 * updates whenever it meets a flagged unit. A tap on another button moves the flag, rebinds every
 * row and then calls didSelectBusinessUnit.
 */
package com.sydetro.sistersbl.ui.locationservices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.LocationServicesCallback;
import com.sydetro.sistersbl.models.locationservices.BusinessUnit;

import java.util.List;

public class BusinessUnitsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, so flags changed here land on the same BusinessUnit objects
     * the caller passed in.
     */
    private List<BusinessUnit> businessUnits;
    private LocationServicesActivity mContext;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Stays 0 until a selected unit is bound; a tap before that treats unit 0 as the previous
     * selection and clears its flag.
     */
    int selectedBusinessUnitPosition;
    LocationServicesCallback locationServicesCallback;

    public BusinessUnitsRecyclerViewAdapter(List<BusinessUnit> businessUnits, LocationServicesActivity context, LocationServicesCallback locationServicesCallback) {

        this.businessUnits = businessUnits;
        this.locationServicesCallback = locationServicesCallback;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.locationservices_businessunit_item, parent, false);

        return new BusinessUnitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final BusinessUnit businessUnit = businessUnits.get(position);

        final BusinessUnitViewHolder viewHolder = (BusinessUnitViewHolder) holder;

        viewHolder.sectionName.setText(businessUnit.getBusinessUnitName());

        Button button = viewHolder.sectionName;

        if(businessUnit.isSelected()) {

            selectedBusinessUnitPosition = position;
            button.setSelected(true);
        }
        else
            button.setSelected(false);

        // The listener is replaced on every bind, so a recycled button always carries the position
        // of the row it currently shows.
        viewHolder.sectionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the button that is already selected does nothing and sends no callback.
                if(selectedBusinessUnitPosition != position) {

                    businessUnits.get(selectedBusinessUnitPosition).setSelected(false);
                    businessUnits.get(position).setSelected(true);
                    selectedBusinessUnitPosition = position;

                    // Rebinding all rows redraws both the old and new button states; the callback
                    // runs afterwards with the new index.
                    BusinessUnitsRecyclerViewAdapter.this.notifyDataSetChanged();
                    locationServicesCallback.didSelectBusinessUnit(selectedBusinessUnitPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return this.businessUnits.size();
    }

    class BusinessUnitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public Button sectionName;

        public BusinessUnitViewHolder(View itemView) {
            super(itemView);

            sectionName = itemView.findViewById(R.id.sectionName);

            itemView.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }
}
