/*
 * Shows the bag of service selections as one row each, followed by a single footer row whose
 * button asks for another service. Taps on a row's cancel button and on the footer button go to
 * the ServiceBagCallback given at construction. The adapter only reads the list; a new one is
 * taken in through serviceBagUpdated.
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

import java.util.List;

public class OrdersRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER  = 0;  //Declaring Variable to Understand which View is being worked on
    //IF the view under inflation and population is footer or Item
    private static final int TYPE_ITEM = 1;

    private List<ServiceSelection> servicesBag;
    private AdapterView.OnItemClickListener onItemClickListener;


    public OrdersRecyclerviewAdapter (List<ServiceSelection> servicesBag, ServiceBagCallback serviceBagCallback) {
        this.servicesBag = servicesBag;
        this.serviceBagCallback = serviceBagCallback;
    }
    ServiceBagCallback serviceBagCallback;

    /**
     * Swaps in the new list and redraws every row with notifyDataSetChanged; the list passed in is
     * read directly, not copied.
     */
    public void serviceBagUpdated(List<ServiceSelection> servicesBag) {
        this.servicesBag = servicesBag;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View types come only from getItemViewType, so the exception branch is reached only if
        // some other code is passed in.
        if (viewType == TYPE_ITEM) {
            //Inflating recycle view item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderconfirmation_service_item, parent, false);
            viewHolder = new OrdersRecyclerviewAdapter.ServiceItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderconfirmation_addmore_item, parent, false);
            viewHolder = new OrdersRecyclerviewAdapter.AddMoreServicesViewHolder(itemView);
        } else throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cancel listener is set on each bind so that a recycled holder deletes the selection
        // it now shows, not one from an earlier position.
        if (getItemViewType(position) == TYPE_ITEM) {
            final ServiceSelection serviceSelection = servicesBag.get(position);
            OrdersRecyclerviewAdapter.ServiceItemViewHolder itemHolder = (OrdersRecyclerviewAdapter.ServiceItemViewHolder) holder;
            itemHolder.therapistName.setText(serviceSelection.getServiceDurationAndSpecialist());
            itemHolder.serviceLocation.setText(serviceSelection.getCenter().getAddress());
            itemHolder.serviceName.setText(serviceSelection.getServiceDetails().getName());
            // Shows the service's base price from its details, not the subtotal calculatePrice
            // stores on the selection.
            itemHolder.servicePrice.setText(serviceSelection.getServiceDetails().getCurrency() + " " + serviceSelection.getServiceDetails().getPrice());
            itemHolder.serviceTime.setText(serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime());
            itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceBagCallback.deleteService(serviceSelection);
                }
            });

        } else {
            OrdersRecyclerviewAdapter.AddMoreServicesViewHolder itemHolder = (OrdersRecyclerviewAdapter.AddMoreServicesViewHolder) holder;
            itemHolder.addMoreServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceBagCallback.addAnotherService();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: two selections give a count of 3 with the footer at
        // position 2, and an empty bag still shows the footer alone.
        return servicesBag.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are selections; the one position equal to the size is the
        // footer.
        if (position < servicesBag.size()) {
            return TYPE_ITEM;
        }

        return TYPE_FOOTER;
    }


    /**
     * Holds the views of one selection row; the cancel button is looked up here and wired in
     * onBindViewHolder.
     */
    class ServiceItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView therapistName, servicePrice, serviceTime, serviceName, serviceLocation;
        public ImageButton cancelButton;

        public ServiceItemViewHolder (View view) {
            super(view);
            therapistName = view.findViewById(R.id.therapistName);
            servicePrice = view.findViewById(R.id.servicePrice);
            serviceTime = view.findViewById(R.id.serviceTime);
            serviceName = view.findViewById(R.id.serviceName);
            serviceLocation = view.findViewById(R.id.serviceLocation);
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

            // Forwards to the item listener with a null AdapterView parent, the holder's current
            // adapter position and the view's id as the item id.
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }

    /**
     * Holds the footer's add-more button; its click handler is attached in onBindViewHolder.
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
