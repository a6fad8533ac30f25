/*
 * Declares every server endpoint for Retrofit. Each method posts a form built from the map and
 * returns a Call that the task classes enqueue. Gson parses each reply into the class named in the
 * Call type. The paths are relative, so they are joined to the base URL that ApiClient sets.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.models.availabletimes.AvailableTimesResponse;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;
import com.sydetro.sistersbl.models.centers.CentersResponse;
import com.sydetro.sistersbl.models.locationcheck.CheckGuestLocation;
import com.sydetro.sistersbl.models.locationservices.LocationServices;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.servicedetails.AddOnsSTSResponse;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetails;
import com.sydetro.sistersbl.models.therapist.TherapistResponse;
import com.sydetro.sistersbl.models.user.CheckUserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The booking server's endpoints; every one takes its parameters as a form post.
 */
interface ApiService {

    /**
     * Both OTP calls reply with only a response string and a message.
     */
    @FormUrlEncoded
    @POST("sendOTP")
    Call<APIResponse> sendOTP(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("verifyOTP")
    Call<APIResponse> verifyOTP(@FieldMap Map<String, String> params);

    /**
     * checkUser, signUp and getGuest share CheckUserResponse, so each reply can carry
     * hasSystemAccount and a profile.
     */
    @FormUrlEncoded
    @POST("checkUser")
    Call<CheckUserResponse> checkUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("signUp")
    Call<CheckUserResponse> signUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getGuest")
    Call<CheckUserResponse> getGuest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("updateGuest")
    Call<APIResponse> updateGuest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCenters")
    Call<CentersResponse> getCenters(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getLocationServices")
    Call<LocationServices> getLocationServices(@FieldMap Map<String, String> params);

    /**
     * Its reply lists the stylists for one service at a center.
     */
    @FormUrlEncoded
    @POST("getTherapists")
    Call<TherapistResponse> getTherapists(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getServiceDetails")
    Call<ServiceDetails> getServiceDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAvailableTimes")
    Call<AvailableTimesResponse> getAvailableTimes(@FieldMap Map<String, String> params);

    /**
     * Its reply fills the add-ons and same-time lists offered for a chosen slot.
     */
    @FormUrlEncoded
    @POST("getAddonsSTSDetails")
    Call<AddOnsSTSResponse> getAddonsSTSDetails(@FieldMap Map<String, String> params);

    /**
     * saveBooking, cancelBooking, checkIn and undoCheckIn all reply with a bare APIResponse, so
     * the caller learns only success or error and a message.
     */
    @FormUrlEncoded
    @POST("saveBooking")
    Call<APIResponse> saveBooking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getBookings")
    Call<BookingsResponse> getBookings(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cancelBooking")
    Call<APIResponse> cancelBooking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkIn")
    Call<APIResponse> checkIn(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("undoCheckIn")
    Call<APIResponse> undoCheckIn(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkGuestLocation")
    Call<CheckGuestLocation> checkGuestLocation(@FieldMap Map<String, String> params);
}
