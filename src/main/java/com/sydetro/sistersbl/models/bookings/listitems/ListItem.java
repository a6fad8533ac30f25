/*
 * Base for list entries: each subclass reports TYPE_HEADER or TYPE_BOOKING through getType.
 */
package com.sydetro.sistersbl.models.bookings.listitems;

public abstract class ListItem {
  public static final int TYPE_HEADER = 0;
  public static final int TYPE_BOOKING = 1;

  public abstract int getType();
}
