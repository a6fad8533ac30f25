/*
 * Holds one booking's choices: the therapist, center and service, the date and time as strings,
 * the amount, a detail record, and the check-in flag and group ID that also come back in
 * CheckGuestLocation's appointment. The class has only getters and setters with no checks, so
 * fields can be set in any order and in any mix. Because it is Serializable, Java serialization of
 * an instance succeeds only if the Therapist, Center, Service and ServiceDetail objects it holds
 * are serializable too.
 */
package com.sydetro.sistersbl.models;

import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;
import com.sydetro.sistersbl.models.therapist.Therapist;

import java.io.Serializable;

public class ServiceSelection implements Serializable {
  /**
   * Id and the date, time and group strings start empty rather than null. totalAmount,
   * serviceDurationAndSpecialist and the object fields start null, so callers reading them must
   * handle null.
   */
  private String Id = "";
  private Therapist stylist;
  private Center center;
  private Service service;
  private String selectedDate = "";
  private String selectedTime = "";
  private String totalAmount;
  private String serviceDurationAndSpecialist;
  private ServiceDetail serviceDetails = null;
  /**
   * This is a plain int with no range check and a default of 0. It is the same value
   * CheckGuestLocation carries.
   */
  private int allowCheckin = 0;
  private String appointmentGroupID = "";

  public int getAllowCheckin() {
    return allowCheckin;
  }

  public void setAllowCheckin(int allowCheckin) {
    this.allowCheckin = allowCheckin;
  }

  public String getAppointmentGroupID() {
    return appointmentGroupID;
  }

  public void setAppointmentGroupID(String appointmentGroupID) {
    this.appointmentGroupID = appointmentGroupID;
  }

  public String getId() {
    return Id;
  }

  public void setId(String id) {
    Id = id;
  }

  public Therapist getStylist() {
    return stylist;
  }

  public void setStylist(Therapist stylist) {
    this.stylist = stylist;
  }

  public Center getCenter() {
    return center;
  }

  public void setCenter(Center center) {
    this.center = center;
  }

  public Service getService() {
    return service;
  }

  public void setService(Service service) {
    this.service = service;
  }

  public String getSelectedDate() {
    return selectedDate;
  }

  public void setSelectedDate(String selectedDate) {
    this.selectedDate = selectedDate;
  }

  public String getSelectedTime() {
    return selectedTime;
  }

  public void setSelectedTime(String selectedTime) {
    this.selectedTime = selectedTime;
  }

  public String getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(String totalAmount) {
    this.totalAmount = totalAmount;
  }

  public ServiceDetail getServiceDetails() {
    return serviceDetails;
  }

  public void setServiceDetails(ServiceDetail serviceDetails) {
    this.serviceDetails = serviceDetails;
  }

  public String getServiceDurationAndSpecialist() {
    return serviceDurationAndSpecialist;
  }

  public void setServiceDurationAndSpecialist(String serviceDurationAndSpecialist) {
    this.serviceDurationAndSpecialist = serviceDurationAndSpecialist;
  }
}
