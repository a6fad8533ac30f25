/*
 * Shows a service's add-ons and same-time services (STS) in one RecyclerView list, each section
 * under its own header, and lets the user switch items on and off. Rows run as follows: the add-on
 * header at 0, then add-ons from 1, then the STS header, then the STS items. numberOfHeader shifts
 * every STS index by the number of headers actually shown. Tapping a row flips the model's
 * selected flag and calls notifyDataSetChanged, so getItemViewType reads the flag again and swaps
 * in the selected layout. A selected STS row has a stylist button that hands its Sts to the
 * AddonSelectionCallback.
 */
package com.sydetro.sistersbl.ui.addons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.AddonSelectionCallback;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;
import com.sydetro.sistersbl.models.servicedetails.Sts;

public class AddonsSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; an item's
     * selected flag picks between the plain and the selected code, so each state gets its own
     * layout.
     */
    private static final int TYPE_ADDON_HEADER = 0;
    private static final int TYPE_ADDON_ITEM = 1;
    private static final int TYPE_ADDON_ITEM_SELECTED = 2;
    private static final int TYPE_STS_HEADER = 3;
    private static final int TYPE_STS_ITEM = 4;
    private static final int TYPE_STS_ITEM_SELECTED = 5;

    /**
     * Count of headers shown, 0 to 2; set in the constructor and again for each new data set.
     */
    private int numberOfHeader = 2;

    private AdapterView.OnItemClickListener onItemClickListener;

    private AddonsActivity mContext;


    /**
     * Holds both lists and each item's selected flag; the click handlers below set those flags on
     * the items returned from it.
     */
    public ServiceDetail serviceDetails;

    AddonSelectionCallback addonSelectionCallback;


    /**
     * Starts from two headers and drops one for each empty list, so 3 add-ons and no STS leave
     * numberOfHeader at 1; both lists must be non-null.
     */
    public AddonsSelectorAdapter(ServiceDetail serviceDetails, AddonsActivity addonsActivity, AddonSelectionCallback addonSelectionCallback){
        this.serviceDetails = serviceDetails;
        this.addonSelectionCallback = addonSelectionCallback;
        if(serviceDetails.getSts().size() == 0){
            numberOfHeader--;
        }

        if(serviceDetails.getAddons().size() == 0){
            numberOfHeader--;
        }

        mContext = addonsActivity;

    }

    /**
     * Header count is recomputed here, so a new data set whose lists become empty or non-empty
     * keeps every STS position right.
     */
    public void updateAddOnsAndSTS(ServiceDetail serviceDetail){
        this.serviceDetails = serviceDetail;
        // Example: 4 add-ons and no STS give 0 + 1 = 1 header.
        numberOfHeader = (serviceDetail.getSts().size() > 0 ? 1 : 0) + (serviceDetail.getAddons().size() > 0 ? 1 : 0);
        notifyDataSetChanged();
    }

    /**
     * Both add-on codes share AddonItemViewHolder and differ only in layout, while the two STS
     * codes use different holders because only the selected row has a stylist line and button.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        switch (viewType) {
            case TYPE_ADDON_HEADER:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.addon_item_header, viewGroup, false);
                return new AddonHeaderViewHolder(itemView);
            case TYPE_ADDON_ITEM:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.addon_item, viewGroup, false);
                return new AddonItemViewHolder(itemView);
            case TYPE_ADDON_ITEM_SELECTED:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.addon_item_selected, viewGroup, false);
                return new AddonItemViewHolder(itemView);
            case TYPE_STS_HEADER:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sts_item_header, viewGroup, false);
                return new STSHeaderViewHolder(itemView);
            case TYPE_STS_ITEM:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sts_item, viewGroup, false);
                return new STSItemViewHolder(itemView);
            case TYPE_STS_ITEM_SELECTED:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sts_item_selected, viewGroup, false);
                return new STSSelectedItemViewHolder(itemView);
        }
        // Reached only for a code outside 0 to 5.
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the view type, picks the binding, so selected and plain add-on
        // rows are bound the same way.
        if(holder instanceof AddonItemViewHolder){

            Addon addon = getAddon(position);

            AddonItemViewHolder itemViewHolder = (AddonItemViewHolder)holder;
            itemViewHolder.addOnName.setText(addon.getName());
            // Currency and price are joined by one space, e.g. currency X and price 25 give "X
            // 25".
            String price = addon.getCurrency() + " " + addon.getPrice();
            itemViewHolder.addOnPrice.setText(price);
        }

        if(holder instanceof AddonHeaderViewHolder){
            AddonHeaderViewHolder itemViewHolder = (AddonHeaderViewHolder) holder;
            itemViewHolder.headerText.setText("Add-ons");
        }

        if(holder instanceof STSHeaderViewHolder){
            STSHeaderViewHolder itemViewHolder = (STSHeaderViewHolder) holder;
            itemViewHolder.headerText.setText("Same Time Services");
        }

        if(holder instanceof STSItemViewHolder){

            // Plain STS rows show only the name; stylist details appear once the row is selected.
            Sts sts = getSTS(position);

            STSItemViewHolder itemViewHolder = (STSItemViewHolder)holder;

            itemViewHolder.stsName.setText(sts.getName());
        }


        if(holder instanceof STSSelectedItemViewHolder) {

            final Sts sts = getSTS(position);

            STSSelectedItemViewHolder itemViewHolder = (STSSelectedItemViewHolder)holder;

            itemViewHolder.stsName.setText(sts.getName());

            // A chosen stylist's price is the one charged; without a stylist the row shows a
            // fallback line and no price.
            if(sts.getSelectedStylist() != null){
                String stylistNameAndPrice =  sts.getSelectedStylist().getFullName() + " +" + sts.getCurrency() + " " +sts.getSelectedStylist().getPrice();
                itemViewHolder.stsTherapist.setText(stylistNameAndPrice);
            }else{
                String stylistNameAndPrice =  "with any stylist";
                itemViewHolder.stsTherapist.setText(stylistNameAndPrice);
            }

            // Set on every bind so the listener captures this row's Sts, which it passes to
            // addonSelectionCallback.
            itemViewHolder.selectTherapistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addonSelectionCallback.didChooseToSelectTherapistSTS(sts);
                }
            });
        }
    }

    /**
     * Add-ons start right after the add-on header at 0, so position 1 is add-on index 0; only
     * valid while the add-on list is non-empty.
     */
    private Addon getAddon(int position) {
        return serviceDetails.getAddons().get(position - 1);
    }


    /**
     * Subtracts the add-ons and every shown header from the position. Example: 3 add-ons, 2 STS, 2
     * headers, so position 5 gives 5 - 3 - 2 = 0, the first STS.
     */
    private Sts getSTS(int position){
        int stsPosition = (position - serviceDetails.getAddons().size()) - numberOfHeader;
        return serviceDetails.getSts().get(stsPosition);
    }

    @Override
    public int getItemCount() {
        // Example: 3 add-ons and 2 STS give 3 + 2 + 2 = 7 rows; both lists empty give 0.
        return  serviceDetails.getAddons().size() + serviceDetails.getSts().size() + numberOfHeader;
    }

    @Override
    public int getItemViewType(int position) {

        // Decide if it's the header item or a normal item
        if (isAddOnPositionHeader(position) && serviceDetails.getAddons().size() > 0)
            return TYPE_ADDON_HEADER;
        else if (position <= serviceDetails.getAddons().size() && serviceDetails.getAddons().size() > 0) {
            // Positions 1 to the add-on count map to add-on index position - 1, the same offset as
            // getAddon.
            if(serviceDetails.getAddons().get(position-1).isSelected()){
                return TYPE_ADDON_ITEM_SELECTED;
            }else{
                return TYPE_ADDON_ITEM;
            }
        }else if(position == (serviceDetails.getAddons().size() + (numberOfHeader - 1)) && serviceDetails.getSts().size() > 0)
        {
            return TYPE_STS_HEADER;
        }else if(position > (serviceDetails.getAddons().size() + (numberOfHeader - 1))){
            int stsPosition = (position - serviceDetails.getAddons().size()) - numberOfHeader;
            Sts sts = serviceDetails.getSts().get(stsPosition);
            if(sts.isSelected()){
                return TYPE_STS_ITEM_SELECTED;
            }else{
                return TYPE_STS_ITEM;
            }
        }

        // Returned only when no branch above matches.
        return TYPE_ADDON_HEADER;

    }

    /**
     * Position 0 is the add-on header only when add-ons exist; getItemViewType checks that
     * separately.
     */
    private boolean isAddOnPositionHeader(int position) {
        return position == 0;
    }

    class AddonHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public AddonHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);
        }
    }

    class AddonItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener{

        public ImageButton addOnButton;
        public TextView addOnName;
        public TextView addOnPrice;

        public AddonItemViewHolder(View itemView) {
            super(itemView);
            addOnButton = itemView.findViewById(R.id.addOnButton);
            addOnName = itemView.findViewById(R.id.addOnName);
            addOnPrice = itemView.findViewById(R.id.addOnPrice);

            itemView.setOnClickListener(this);

            // This replaces the listener set just above, because a View holds only one click
            // listener. A tap flips this add-on's flag, and the full refresh redraws the row with
            // the other layout.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() - 1 is the add-on index, the same offset used by
                    // getAddon.
                    boolean current = serviceDetails.getAddons().get(getAdapterPosition()-1).isSelected();
                    serviceDetails.getAddons().get(getAdapterPosition()-1).setSelected(!current);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with the row's adapter position and the view's id as the item id.
            onItemClickListener.onItemClick(null,view,getAdapterPosition(),view.getId());
        }
    }



    class STSHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public STSHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);
        }
    }

    class STSItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener{

        public TextView stsName;

        public STSItemViewHolder(View itemView) {
            super(itemView);
            stsName = itemView.findViewById(R.id.stsName);

            itemView.setOnClickListener(this);

            // Replaces the listener set just above; a tap selects this STS, and the refresh
            // rebinds it as an STSSelectedItemViewHolder.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same index as getSTS, computed from the holder's current adapter position.
                    int stsPosition = getAdapterPosition() - serviceDetails.getAddons().size() - numberOfHeader;
                    boolean current = serviceDetails.getSts().get(stsPosition).isSelected();
                    serviceDetails.getSts().get(stsPosition).setSelected(!current);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null,view,getAdapterPosition(),view.getId());
        }
    }

    class STSSelectedItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener{

        public TextView stsName;
        public TextView stsTherapist;
        public ImageButton selectTherapistButton;

        public STSSelectedItemViewHolder(View itemView) {
            super(itemView);
            stsName = itemView.findViewById(R.id.stsName);
            stsTherapist = itemView.findViewById(R.id.stsTherapist);
            selectTherapistButton = itemView.findViewById(R.id.selectTherapistButton);

            itemView.setOnClickListener(this);

            // Tapping a selected STS row deselects it, and the refresh swaps it back to the plain
            // sts_item layout; the stylist button has its own listener, set in onBindViewHolder.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int stsPosition = getAdapterPosition() - serviceDetails.getAddons().size() - numberOfHeader;
                    boolean current = serviceDetails.getSts().get(stsPosition).isSelected();
                    serviceDetails.getSts().get(stsPosition).setSelected(!current);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null, view,getAdapterPosition(), view.getId());
        }
    }





}
