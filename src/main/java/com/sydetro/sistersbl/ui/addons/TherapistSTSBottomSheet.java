/*
 * Bottom sheet that lists stylists (Therapist objects) for one same-time service and reports the
 * one the user picks. presentData fills the sheet's RecyclerView with a TherapistSelectorAdapter
 * that calls back into this sheet. didSelectTherapist then passes the chosen Therapist, together
 * with the Sts stored by presentData, to the AddonSelectionCallback. presentData must run before
 * any pick, since the fields it sets are read there.
 */
package com.sydetro.sistersbl.ui.addons;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthurivanets.bottomsheets.BaseBottomSheet;
import com.arthurivanets.bottomsheets.config.BaseConfig;
import com.arthurivanets.bottomsheets.config.Config;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.AddonSelectionCallback;
import com.sydetro.sistersbl.callbacks.TherapistSelectionCallback;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.ui.therapist.TherapistSelectorAdapter;

import java.util.List;

public class TherapistSTSBottomSheet extends BaseBottomSheet implements TherapistSelectionCallback {

    RecyclerView therapistRecyclerView;
    AddonSelectionCallback addonSelectionCallback;
    Sts selectedSTS;


    public TherapistSTSBottomSheet(@NonNull Activity activity) {
        // Uses a default Config built for the same activity.
        this(activity, new Config.Builder(activity).build());
    }

    public TherapistSTSBottomSheet(@NonNull Activity activity, @NonNull BaseConfig config) {
        super(activity, config);
    }

    @Override
    protected View onCreateSheetContentView(@NonNull Context context) {
        // attachToRoot is false, so the view is returned unattached for the base sheet to place.
        return LayoutInflater.from(context).inflate(R.layout.bottomsheet_therapist_sts, this, false);
    }

    public void presentData(List<Therapist> therapists, Sts sts, AddonSelectionCallback addonSelectionCallback) {
        this.addonSelectionCallback = addonSelectionCallback;
        this.selectedSTS = sts;
        // Looked up on each call, so the sheet's content view must already exist; each call also
        // builds a fresh adapter for the given list.
        therapistRecyclerView = findViewById(R.id.therapistRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TGCApplication.getmContext());
        therapistRecyclerView.setLayoutManager(linearLayoutManager);
        therapistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passing this registers the sheet as the adapter's TherapistSelectionCallback.
        TherapistSelectorAdapter therapistSelectorAdapter = new TherapistSelectorAdapter(therapists, this);
        therapistRecyclerView.setAdapter(therapistSelectorAdapter);

    }

    @Override
    public void didSelectTherapist(Therapist therapist) {
        // Pairs the pick with the Sts from the last presentData call.
        addonSelectionCallback.didSelectTherapistSTS(therapist, selectedSTS);
    }

}
