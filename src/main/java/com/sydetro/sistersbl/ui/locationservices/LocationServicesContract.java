/*
 * Defines the two sides of this screen: a view that sets itself up and displays fetched services,
 * and a presenter that starts the view, fetches a center's services by ID, and turns subcategories
 * into list rows.
 */
package com.sydetro.sistersbl.ui.locationservices;

import com.sydetro.sistersbl.models.locationservices.ListItems.ListItem;
import com.sydetro.sistersbl.models.locationservices.LocationServices;
import com.sydetro.sistersbl.models.locationservices.Subcategory;

import java.util.List;

public interface LocationServicesContract {

    interface View {
        void init();

        void displayServices(LocationServices locationServices);
    }

    interface Presenter {

        void start();
        void getLocationServices(String centerID);
        List<ListItem> arrangeServices(List<Subcategory> subcategories);

    }

}
