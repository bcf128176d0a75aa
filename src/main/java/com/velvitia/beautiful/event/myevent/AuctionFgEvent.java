/*
 * Field-less event; BusManager delivers it only to subscribers whose parameter is exactly this
 * class.
 */
package com.velvitia.beautiful.event.myevent;

public class AuctionFgEvent {
}
