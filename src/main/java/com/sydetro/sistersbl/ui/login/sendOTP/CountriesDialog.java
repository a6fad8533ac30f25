/*
 * Dialog fragment listing countries as "name (+code)" rows built from three parallel string
 * arrays. A tap passes the matching image, dial code and name to the host activity and closes the
 * dialog. display shows it under the "countries" tag.
 */
package com.sydetro.sistersbl.ui.login.sendOTP;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.CountrySelectionCallback;

/**
 * Lists the countries from res/values/countries.xml and reports the tapped one to the host
 * activity, which must implement CountrySelectionCallback.
 */
public class CountriesDialog extends DialogFragment {

    public void display(FragmentManager fragmentManager) {
        show(fragmentManager, "countries");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_countries, container, false);

        // The three arrays are parallel: one index is one country.
        final String[] names = getResources().getStringArray(R.array.country_names);
        final String[] dialCodes = getResources().getStringArray(R.array.country_dial_codes);
        final String[] images = getResources().getStringArray(R.array.country_images);

        // There is one row per name. dialCodes and images need at least as many entries, or
        // building a row or handling a tap throws ArrayIndexOutOfBoundsException.
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++)
            rows[i] = names[i] + " (+" + dialCodes[i] + ")";

        ListView countriesList = view.findViewById(R.id.countriesList);
        // The rows are plain text in array order, so a list position is the same index the tap
        // handler reads from all three arrays.
        countriesList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // The cast in the handler throws ClassCastException if the host activity does not
        // implement CountrySelectionCallback. The host gets the values before dismiss closes the
        // dialog.
        countriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((CountrySelectionCallback) getActivity()).didSelectCountry(images[position], dialCodes[position], names[position]);
                dismiss();
            }
        });

        return view;
    }
}
