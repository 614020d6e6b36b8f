/*
 * Holds an image URL and an account number as public fields with no accessors.
 */
package com.lorbera.user.model;

public class UserPhoneAndHeadModel {
    public String imageUrl;
    public String accountNo;
}
