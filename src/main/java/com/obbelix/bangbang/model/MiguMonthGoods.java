/*
 * BBObject response whose data field is a nested type with no members.
 */
package com.obbelix.bangbang.model;

public class MiguMonthGoods extends BBObject {
  private static final long serialVersionUID = 2542183071917597644L;
  MonthGoodsData data;

  public static class MonthGoodsData {
  }
}
