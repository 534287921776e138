/*
 * Shipping address stored in ObjOrder and written to JSON by Gson. Every field starts as an empty
 * string, so an unfilled part goes out as "" rather than being left out.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects.UserObjects;

public class ObjUserShippingAddress {
    public String first_name = "";
    public String last_name = "";
    public String company = "";
    public String address_1 = "";
    public String address_2 = "";
    public String city = "";
    public String state = "";
    public String postcode = "";
    public String country = "";
}
