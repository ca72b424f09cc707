/*
 * A plain bean for one exchangeable package. number is read according to type, and score is kept
 * as a string, unlike the numeric fields, so callers must convert it before doing arithmetic.
 */
package com.talviren.marinesat.integral.entity;

/**
 * A package that points can be exchanged for, as listed by /app/conversion/list.
 * Type 0 is a flow package (number is its size); any other type is a coupon (number is its
 * discount, e.g. 0.9).
 */
public class PkgType {
  private int id;
  private String name;
  private int type;
  /**
   * A double, so a coupon's fraction such as 0.9 is kept exactly as given; a flow size is stored
   * the same way.
   */
  private double number;
  /**
   * Points the exchange costs.
   */
  private String score;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public double getNumber() {
    return number;
  }

  public void setNumber(double number) {
    this.number = number;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }
}
