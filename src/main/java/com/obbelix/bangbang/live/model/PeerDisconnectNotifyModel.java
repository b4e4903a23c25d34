/*
 * Peer-disconnect notice that holds an order number and has no accessors of its own.
 */
package com.obbelix.bangbang.live.model;

public class PeerDisconnectNotifyModel extends BaseModel {

  private static final long serialVersionUID = -6480801965138580544L;

  private String orderNo;

}
