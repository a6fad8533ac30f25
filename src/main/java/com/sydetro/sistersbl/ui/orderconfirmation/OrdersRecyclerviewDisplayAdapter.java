/*
 * Shows the order as a flat list: each service row is followed by rows for its add-ons, then its
 * same-time services, and a footer row closes the list. The ListItem tree from the presenter's
 * arrangeServices is flattened by organizeServicesAndSubservices whenever a list is taken in, and
 * getItemViewType passes each row's own type code through to pick the layout and binding. Cancel
 * and add-more taps go to the ServiceBagCallback; in preview mode those controls are hidden so the
 * list is read-only.
 */
package com.sydetro.sistersbl.ui.orderconfirmation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.ServiceBagCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.servicedetails.listitems.AddonItem;
import com.sydetro.sistersbl.models.servicedetails.listitems.ListItem;
import com.sydetro.sistersbl.models.servicedetails.listitems.ServiceItem;
import com.sydetro.sistersbl.models.servicedetails.listitems.StsItem;

import java.util.LinkedList;
import java.util.List;

public class OrdersRecyclerviewDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These codes must equal the values the ListItem subclasses return from getType(), since
     * getItemViewType passes those values straight through; the footer code only needs to differ
     * from the other three.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADDON = 2;
    private static final int TYPE_STS = 1;
    private static final int TYPE_FOOTER = 4;

    private List<ListItem> mItems;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Fixed for the adapter's lifetime, so every recycled holder is bound under the same mode.
     */
    private boolean isPreview = false;

    public OrdersRecyclerviewDisplayAdapter(List<ListItem> mItems , ServiceBagCallback serviceBagCallback, boolean isPreview) {
        this.mItems = mItems;
        organizeServicesAndSubservices();
        this.serviceBagCallback = serviceBagCallback;
        this.isPreview = isPreview;
    }

    /**
     * Leaves isPreview false, so rows keep their cancel buttons and the footer keeps its add-more
     * button.
     */
    public OrdersRecyclerviewDisplayAdapter(List<ListItem> mItems , ServiceBagCallback serviceBagCallback) {
        this.mItems = mItems;
        organizeServicesAndSubservices();
        this.serviceBagCallback = serviceBagCallback;
    }
    ServiceBagCallback serviceBagCallback;

    /**
     * Flattening again on each update keeps row positions in step with the new list before the
     * full redraw.
     */
    public void serviceBagUpdated(List<ListItem> mItems) {
        this.mItems = mItems;
        organizeServicesAndSubservices();
        notifyDataSetChanged();
    }

    /**
     * Only items whose type is the service code are read; add-on and same-time rows already
     * present are dropped and rebuilt from the service's child lists, so flattening an already
     * flat list gives the same result. Example: service A with two add-ons and one same-time
     * service, then service B with none, gives [A, add-on 1, add-on 2, same-time 1, B], with the
     * footer at position 5.
     */
    private void organizeServicesAndSubservices() {
        List<ListItem> newItems = new LinkedList<>();

        for(ListItem item: mItems) {
            if(item.getType() == TYPE_ITEM) {
                ServiceItem serviceItem = (ServiceItem) item;
                newItems.add(serviceItem);
                for(Addon addon : serviceItem.getAddonChildren()) {
                    AddonItem addonItem = new AddonItem();
                    addonItem.setAddon(addon);
                    newItems.add(addonItem);
                }

                for(Sts sts : serviceItem.getStsChildren()) {
                    StsItem stsItem = new StsItem();
                    stsItem.setSts(sts);
                    newItems.add(stsItem);
                }
            }

        }

        // The field is pointed at the new list, so the list the caller passed in is left
        // unchanged.
        mItems = newItems;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType == TYPE_ITEM) {
            //Inflating recycle view item layout
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderconfirmation_service_item, parent, false);
            viewHolder = new OrdersRecyclerviewDisplayAdapter.ServiceItemViewHolder(itemView);
        } else if (viewType == TYPE_ADDON || viewType == TYPE_STS) {
            // Add-on and same-time rows share one layout and holder; onBindViewHolder tells them
            // apart by type.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderconfirmation_addon_sts_item, parent, false);
            viewHolder = new OrdersRecyclerviewDisplayAdapter.SubServiceItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderconfirmation_addmore_item, parent, false);
            viewHolder = new OrdersRecyclerviewDisplayAdapter.AddMoreServicesViewHolder(itemView);
        } else throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            System.out.println("RLF1 Position: " + position);
            // Each position's item is cast by its own type code, so an item whose class doesn't
            // match its getType() value would throw ClassCastException here.
            final ServiceSelection serviceSelection = ((ServiceItem)mItems.get(position)).getServiceSelection();
            ServiceItemViewHolder itemHolder = (ServiceItemViewHolder) holder;
            itemHolder.therapistName.setText(serviceSelection.getServiceDurationAndSpecialist());
            itemHolder.serviceName.setText(serviceSelection.getServiceDetails().getName());
            // The base price comes from the service details; add-ons and same-time services show
            // their own prices on their rows.
            itemHolder.servicePrice.setText(serviceSelection.getServiceDetails().getCurrency() + " " + serviceSelection.getServiceDetails().getPrice());
            itemHolder.serviceTime.setText(serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime());
            if(isPreview) {
                // INVISIBLE keeps the button's space, so preview rows keep the same layout as
                // editable ones.
                itemHolder.cancelButton.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceBagCallback.deleteService(serviceSelection);
                    }
                });
            }

        } else if (type == TYPE_ADDON){
            final Addon addon = ((AddonItem) mItems.get(position)).getAddon();
            SubServiceItemViewHolder itemHolder = (SubServiceItemViewHolder) holder;
            itemHolder.serviceName.setText(addon.getName() + " (Add-on)");
            itemHolder.servicePrice.setText(addon.getCurrency() + " " + addon.getPrice());
            // The sub-service layout has no separate duration view, so the duration goes into the
            // therapist-name field with a MIN suffix.
            itemHolder.therapistName.setText(addon.getDuration() + " MIN");
            if(isPreview) {
                itemHolder.cancelButton.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the exact Addon object, which the presenter's deleteAddon matches
                        // by reference.
                        serviceBagCallback.deleteAddon(addon);
                    }
                });
            }

        }
        else if (type == TYPE_STS){
            final Sts sts = ((StsItem) mItems.get(position)).getSts();
            SubServiceItemViewHolder itemHolder = (SubServiceItemViewHolder) holder;
            // Shows the price calculatePrice charges: a chosen stylist's, else the same-time
            // service's own.
            itemHolder.serviceName.setText(sts.getName() + " (Same Time)");
            itemHolder.servicePrice.setText(sts.getCurrency() + " " + (sts.getSelectedStylist() != null ? sts.getSelectedStylist().getPrice() : sts.getPrice()));
            itemHolder.therapistName.setText(sts.getDuration() + " MIN");
            if(isPreview) {
                itemHolder.cancelButton.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same reference-based deletion, through deleteSts.
                        serviceBagCallback.deleteSts(sts);
                    }
                });
            }

        }
        else if (type == TYPE_FOOTER) {
            if(isPreview) {
                OrdersRecyclerviewDisplayAdapter.AddMoreServicesViewHolder itemHolder = (OrdersRecyclerviewDisplayAdapter.AddMoreServicesViewHolder) holder;
                // GONE removes the add-more button entirely in preview, unlike the INVISIBLE
                // cancel buttons.
                itemHolder.addMoreServices.setVisibility(View.GONE);
            } else {
                OrdersRecyclerviewDisplayAdapter.AddMoreServicesViewHolder itemHolder = (OrdersRecyclerviewDisplayAdapter.AddMoreServicesViewHolder) holder;
                itemHolder.addMoreServices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceBagCallback.addAnotherService();
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // One slot past the flattened rows for the footer; the five rows of the example above give
        // a count of 6.
        return mItems.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Any position inside the list returns the item's own type code; only the last position is
        // the footer.
        if (position < mItems.size()) {
            return mItems.get(position).getType();
        }

        return TYPE_FOOTER;
    }


    /**
     * Holds the views of a service row; no location text is looked up or set in this adapter.
     */
    class ServiceItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView therapistName, servicePrice, serviceTime, serviceName;

        public ImageButton cancelButton;

        public ServiceItemViewHolder (View view) {
            super(view);
            therapistName = view.findViewById(R.id.therapistName);
            servicePrice = view.findViewById(R.id.servicePrice);
            serviceTime = view.findViewById(R.id.serviceTime);
            serviceName = view.findViewById(R.id.serviceName);
            cancelButton = view.findViewById(R.id.cancelButton);
            view.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            // Forwards with a null AdapterView parent, the current adapter position and the view's
            // id.
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }


    /**
     * Holds a shared add-on or same-time row; it has no time field, since those rows show only
     * name, price and duration.
     */
    class SubServiceItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView therapistName, servicePrice, serviceName;
        public ImageButton cancelButton;

        public SubServiceItemViewHolder (View view) {
            super(view);
            therapistName = view.findViewById(R.id.therapistName);
            servicePrice = view.findViewById(R.id.servicePrice);
            serviceName = view.findViewById(R.id.serviceName);
            cancelButton = view.findViewById(R.id.cancelButton);
            view.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }


    /**
     * Footer holder; its button is either hidden or wired in onBindViewHolder depending on
     * isPreview.
     */
    class AddMoreServicesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button addMoreServices;

        public AddMoreServicesViewHolder (View view) {
            super(view);
            addMoreServices = view.findViewById(R.id.addMoreServices);
            view.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public void onClick(View view) {

            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }
}
