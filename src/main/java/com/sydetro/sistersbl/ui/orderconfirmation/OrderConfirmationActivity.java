/*
 * Shows the shared services bag for a final check before booking, with the center's location and a
 * price footer. onCreate binds the views and calls start, which leads to init. init adds the
 * selection passed in to the bag, has the presenter price it and turn it into list items, and
 * wires the confirm and back buttons. Deletes coming from the list change the bag, then recompute
 * prices and rebuild the items. After a booking, the presenter opens the success sheet, whose
 * button asks for calendar permission and adds the event; the didAddToCalendar flag then sends the
 * user home on return.
 */
package com.sydetro.sistersbl.ui.orderconfirmation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthurivanets.bottomsheets.BottomSheet;
import com.sydetro.sistersbl.MainActivity;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.OrderConfirmationCallback;
import com.sydetro.sistersbl.callbacks.ServiceBagCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.TGCOrderPrice;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.servicedetails.listitems.ListItem;
import com.sydetro.sistersbl.ui.locationservices.LocationServicesActivity;
import com.sydetro.sistersbl.utilities.CommonUtility;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.List;

public class OrderConfirmationActivity extends AppCompatActivity implements OrderConfirmationContract.View, ServiceBagCallback, OrderConfirmationCallback {

    /**
     * Request code that links the calendar permission request to its result in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_CALENDAR = 113;

    OrdersRecyclerviewDisplayAdapter ordersRecyclerviewAdapter;
    RecyclerView serviceBagRecyclerView;

    Button confirmBookingButton, backButton;

    TextView serviceLocation, subtotal, tax, total;

    /**
     * The selection passed to this screen; it is added to and removed from the shared bag, and it
     * supplies the location, the calendar event and the add-another extra.
     */
    ServiceSelection serviceSelection;
    List<ServiceSelection> servicesBag;

    OrderConfirmationBottomSheet bottomSheet;

    /**
     * Set once the calendar entry is made, so the next onResume goes straight home.
     */
    boolean didAddToCalendar = false;

    OrderConfirmationContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirmation);

        serviceBagRecyclerView = findViewById(R.id.serviceBagRecyclerView);
        backButton = findViewById(R.id.backButton);
        subtotal = findViewById(R.id.subtotal);
        tax = findViewById(R.id.tax);
        serviceLocation = findViewById(R.id.serviceLocation);
        total = findViewById(R.id.total);
        confirmBookingButton = findViewById(R.id.confirmBookingButton);

        // Views are bound before start, because start leads to init, which fills them.
        mPresenter = new OrderConfirmationPresenter(this,this);
        mPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (didAddToCalendar) {
            redirectToHome();
        }
    }

    /**
     * Requires the starting intent to carry a Serializable ServiceSelection under
     * serviceSelection.
     */
    private ServiceSelection getServiceFromExtras() {
        Bundle bundle = getIntent().getExtras();
        return (ServiceSelection) bundle.getSerializable("serviceSelection");
    }

    @Override
    public void init() {
        getSupportActionBar().hide();
        FIRAnalyticsUtils.logScreen("Order Confirmation Page",OrderConfirmationActivity.this);

        serviceSelection = getServiceFromExtras();
        // The incoming selection is added to the shared bag before prices and the list are built,
        // so both include it; once only, as init runs again when the screen is recreated.
        if (!TGCApplication.servicesBag.contains(serviceSelection))
            TGCApplication.servicesBag.add(serviceSelection);

        mPresenter.calculatePrice();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(OrderConfirmationActivity.this);

        // Cleanup runs before arrangeServices, so the list items are built from the cleaned-up
        // bag.
        mPresenter.cleanUpAddOnsAndSameTimeServicesArrays();

        // This local list shadows the servicesBag field and is what the adapter shows.
        List<ListItem> servicesBag = mPresenter.arrangeServices();

        serviceBagRecyclerView.setLayoutManager(mLayoutManager);
        serviceBagRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ordersRecyclerviewAdapter = new OrdersRecyclerviewDisplayAdapter(servicesBag,OrderConfirmationActivity.this);

        serviceBagRecyclerView.setAdapter(ordersRecyclerviewAdapter);

        // The center is shown as name, comma, address.
        serviceLocation.setText(serviceSelection.getCenter().getName() + ", " + serviceSelection.getCenter().getAddress());

        confirmBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.saveBooking();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by this button takes the selection back out of the bag, undoing the add
                // made in init.
                TGCApplication.getServicesBag().remove(serviceSelection);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back takes out the selection too, as the back button does.
        TGCApplication.getServicesBag().remove(serviceSelection);
        super.onBackPressed();
    }

    @Override
    public void populateFooter(TGCOrderPrice price) {
        // The amount already includes tax, so subtotal is amount minus tax: amount 105 and tax 5
        // show AED 100, AED 5 and AED 105.
        subtotal.setText("AED " + String.valueOf(price.getAmount() - price.getTax()));
        total.setText("AED " + String.valueOf(price.getAmount()));
        tax.setText("AED " + String.valueOf(price.getTax()));
    }

    @Override
    public void showError(String errorMessage) {
        final CharSequence[] items = { "Ok"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("One Service Was Not Booked");

        builder.setMessage(errorMessage);

        // Confirming the dialog sends the user home to bookings.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                redirectToHome();
            }
        });

        builder.show();
    }

    @Override
    public void redirectToHome() {
        Intent intent = new Intent(OrderConfirmationActivity.this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task and closes the screens above it; the
        // redirectTo extra carries Bookings for it to act on.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("redirectTo","Bookings");
        startActivity(intent);
    }

    @Override
    public void showOrderConfirmationBottomSheet(ServiceSelection serviceSelection) {
        // A purchase conversion is logged each time the sheet is shown.
        FIRAnalyticsUtils.logEventConversion("purchase");
        bottomSheet = new OrderConfirmationBottomSheet(this);
        bottomSheet.show();
        // Makes this activity the sheet's callback for its add-to-calendar button.
        bottomSheet.presentData(OrderConfirmationActivity.this);

        // Any dismissal of the sheet sends the user home.
        bottomSheet.setOnDismissListener(new BottomSheet.OnDismissListener() {
            @Override
            public void onDismiss(BottomSheet bottomSheet) {
                OrderConfirmationActivity.this.redirectToHome();
            }
        });
    }

    @Override
    public void deleteService(ServiceSelection serviceSelection) {
        TGCApplication.getServicesBag().remove(serviceSelection);
        mPresenter.calculatePrice();
        // An empty bag has nothing to confirm, so the user returns to MainActivity without the
        // Bookings extra.
        if (TGCApplication.getServicesBag().size() == 0){
            Intent intent = new Intent(OrderConfirmationActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            List<ListItem> servicesBag = mPresenter.arrangeServices();
            ordersRecyclerviewAdapter.serviceBagUpdated(servicesBag);
        }
    }

    @Override
    public void deleteAddon(Addon addon) {
        // The add-on is removed before pricing, so the total no longer counts it; the list is then
        // rebuilt from the changed bag.
        this.mPresenter.deleteAddon(addon);
        mPresenter.calculatePrice();

        List<ListItem> servicesBag = mPresenter.arrangeServices();
        ordersRecyclerviewAdapter.serviceBagUpdated(servicesBag);
    }

    @Override
    public void deleteSts(Sts sts) {
        // Follows the same order as deleteAddon: remove, reprice, rebuild.
        this.mPresenter.deleteSts(sts);
        mPresenter.calculatePrice();

        List<ListItem> servicesBag = mPresenter.arrangeServices();
        ordersRecyclerviewAdapter.serviceBagUpdated(servicesBag);
    }

    @Override
    public void addAnotherService() {
        // Opens location services in add-another mode with the current selection; the bag is left
        // as it is, so the next selection joins it.
        Intent intent = new Intent(OrderConfirmationActivity.this, LocationServicesActivity.class);
        intent.putExtra("serviceSelection",serviceSelection);
        intent.putExtra("isAddingAnotherService",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void didChooseToAddToCalendar() {
        // Both read and write access are needed; without them the request is made and adding waits
        // for onRequestPermissionsResult.
        String[] perms = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (!CommonUtility.hasPermissions(OrderConfirmationActivity.this, perms)) {
            ActivityCompat.requestPermissions(OrderConfirmationActivity.this, perms, REQUEST_CALENDAR);
        } else {
            addToCalendar();
        }
    }

    private void addToCalendar() {
        // The start is the selected date and time joined by one space, with the service's
        // duration; only the selection passed to this screen is added, not the rest of the bag.
        CommonUtility.addToCalendar(OrderConfirmationActivity.this,
                serviceSelection.getServiceDetails().getName(),
                serviceSelection.getCenter().getAddress(),
                serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime(),
                serviceSelection.getServiceDetails().getDuration());
        // Reached only from the sheet's button, so bottomSheet is already set.
        bottomSheet.dismiss();
        didAddToCalendar = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR) {
            // Only the first result is checked, for READ_CALENDAR as listed first; a denial or an
            // empty result shows a toast and adds nothing.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                addToCalendar();
            } else {
                Toast.makeText(OrderConfirmationActivity.this, "The app was not allowed to view the calendar.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
