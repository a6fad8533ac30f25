/*
 * Applies the business-unit selection scheme to categories, reusing the same button layout.
 * Selection is each Category's isSelected flag plus selectedCategoryPosition, which starts at 0
 * and is updated whenever a flagged category is bound. Besides taps, the owner can clear the
 * selection and swap in a new list whose first category becomes selected.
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
import com.sydetro.sistersbl.models.locationservices.Category;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> categories;
    private LocationServicesActivity mContext;
    private AdapterView.OnItemClickListener onItemClickListener;
    int selectedCategoryPosition = 0;
    LocationServicesCallback locationServicesCallback;

    public CategoryRecyclerViewAdapter(List<Category> categories, LocationServicesActivity context, LocationServicesCallback locationServicesCallback) {

        this.categories = categories;
        this.locationServicesCallback = locationServicesCallback;
        this.mContext = context;
    }

    /**
     * Unflags the tracked category and resets the index to 0 without notifying, so buttons keep
     * their old look until the next rebind; the list must still contain that index.
     */
    public void clearSelection() {

        categories.get(selectedCategoryPosition).setSelected(false);
        selectedCategoryPosition = 0;
    }

    /**
     * The parameter shadows the field, but after the assignment both name the same list. It must
     * be non-empty: its first category is flagged and all rows rebind, so binding sets
     * selectedCategoryPosition to 0; flags already set on other categories are left as they are.
     */
    public void updateCategories(List<Category> categories) {

        this.categories = categories;
        categories.get(0).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Categories inflate the business-unit button layout, so both rows of buttons look alike.
        itemView = inflater.inflate(R.layout.locationservices_businessunit_item, parent, false);

        return new BusinessUnitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Category category = categories.get(position);

        final BusinessUnitViewHolder viewHolder = (BusinessUnitViewHolder) holder;

        viewHolder.sectionName.setText(category.getCategoryName());

        Button button = viewHolder.sectionName;

        if(category.isSelected()) {

            selectedCategoryPosition = position;
            button.setSelected(true);
        }
        else
            button.setSelected(false);

        viewHolder.sectionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the selected category again does nothing; otherwise, e.g. tapping
                // position 2 while 0 is selected, the flag on 0 is cleared, 2 is flagged, every
                // row rebinds and didSelectCategory receives 2.
                if(selectedCategoryPosition != position) {

                    categories.get(selectedCategoryPosition).setSelected(false);
                    categories.get(position).setSelected(true);
                    selectedCategoryPosition = position;

                    CategoryRecyclerViewAdapter.this.notifyDataSetChanged();
                    locationServicesCallback.didSelectCategory(selectedCategoryPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return this.categories.size();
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
