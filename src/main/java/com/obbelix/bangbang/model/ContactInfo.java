/*
 * Contact record on BBObject: an id, name, phone, first letter, status text and an integer money
 * amount, each with a setter and a getter.
 */
package com.obbelix.bangbang.model;

public class ContactInfo extends BBObject {

  private static final long serialVersionUID = -4167632230766772328L;

  private String id;
  private String name;
  private String phone;
  /**
   * Stored exactly as given; nothing here derives it from name, so callers that rely on it must
   * set it along with the name.
   */
  private String firstLetter;

  private String status;
  private int money;

  public void setMoney(int money) {
    this.money = money;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getName() {
    return name;
  }

  public void setFirstLetter(String firstLetter) {
    this.firstLetter = firstLetter;
  }

  public String getPhone() {
    return phone;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getFirstLetter() {
    return firstLetter;
  }

  public String getStatus() {
    return status;
  }

  public int getMoney() {
    return money;
  }

}
