/*
 * Gson model of a location-check reply: a response string, an allowCheckin flag, the matched
 * appointment as a ServiceSelection and a group ID. Each field is bound to the JSON key of the
 * same name, and the appointment is parsed with ServiceSelection's own field names.
 */
package com.sydetro.sistersbl.models.locationcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sydetro.sistersbl.models.ServiceSelection;

public class CheckGuestLocation {
  @SerializedName("response")
  @Expose
  private String response;
  @SerializedName("allowCheckin")
  @Expose
  private int allowCheckin = 0;
  @SerializedName("appointment")
  @Expose
  private ServiceSelection appointment = null;
  @SerializedName("appointmentGroupID")
  @Expose
  private String appointmentGroupID;


  public String getResponse() {
    return response;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  public int getAllowCheckin() {
    return allowCheckin;
  }

  public void setAllowCheckin(int allowCheckin) {
    this.allowCheckin = allowCheckin;
  }

  public ServiceSelection getAppointment() {
    return appointment;
  }

  public void setAppointment(ServiceSelection appointment) {
    this.appointment = appointment;
  }

  public String getAppointmentGroupID() {
    return appointmentGroupID;
  }

  public void setAppointmentGroupID(String appointmentGroupID) {
    this.appointmentGroupID = appointmentGroupID;
  }
}
