/*
 * Holds one order's shipping details in two forms: a JSON object keyed by the Shipping_*
 * constants, which every getter reads, and a typed ObjUserShippingAddress plus a list of
 * ObjOrderMeta entries, which Put fills. Put writes each key into the JSON and then routes it
 * either to a matching address field or, for any other key, to the meta list. Remove touches only
 * that list. Getters fall back to an empty string when a key is absent. The static helpers look up
 * state names and ids in the local state table and map a country code to a display name.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import android.content.Context;

import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.UserAccount.Objects.UserObjects.ObjUserShippingAddress;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Obj_ShipingInfo {
    /**
     * Backing JSON for every getter and for GetString; Put writes into it too, so a value put is
     * readable through the matching getter.
     */
    private JSONObject Meta;
    public final static String Shipping_First_Name = "first_name";
    public final static String Shipping_Last_Name = "last_name";
    public final static String Shipping_Email = "email";
    public final static String Shipping_Address_1 = "address_1";
    public final static String Shipping_Address_2 = "address_2";
    public final static String Shipping_City = "city";
    public final static String Shipping_State = "state";
    public final static String Shipping_Postcode = "postcode";
    public final static String Shipping_Country = "country";
    public final static String Shipping_Phone = "phone";
    public final static String Shipping_CustomerNote = "customer_note";

    public ObjUserShippingAddress shipping;
    public List<ObjOrderMeta> lstMeta;

    /**
     * Keeps the given JSON as is. shipping and lstMeta start empty and are not filled from it, so
     * they reflect only later Put calls.
     */
    public Obj_ShipingInfo(JSONObject row_Meta) {
        shipping = new ObjUserShippingAddress();
        lstMeta = new ArrayList<>();

        Meta = row_Meta;

    }

    public Obj_ShipingInfo() {
        Meta = new JSONObject();
        shipping = new ObjUserShippingAddress();
        lstMeta = new ArrayList<>();

    }

    public String Get_FirstName() {
        String res = "";
        try {
            // getString throws JSONException when the key is missing; it is caught so the getter
            // returns an empty string instead.
            res = Meta.getString(Shipping_First_Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_LastName() {
        String res = "";
        try {
            res = Meta.getString(Shipping_Last_Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_Address_1() {
        String res = "";
        try {
            res = Meta.getString(Shipping_Address_1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_City() {
        String res = "";
        try {
            res = Meta.getString(Shipping_City);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_State() {
        String res = "";
        try {
            res = Meta.getString(Shipping_State);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_Postcode() {
        String res = "";
        try {
            res = Meta.getString(Shipping_Postcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_Country() {
        String res = "";
        try {
            res = Meta.getString(Shipping_Country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public String Get_Phone() {
        String res = "";
        try {
            res = Meta.getString(Shipping_Phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Value must be non-null, because every branch calls Value.toString(). A repeated key
     * overwrites the JSON entry, but the default branch appends a new ObjOrderMeta each time, so
     * putting "email" twice leaves two meta entries.
     */
    public void Put(String Key, Object Value) {
        try {
            Meta.put(Key, Value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keys with an address field go only to shipping; everything else, including email, phone
        // and customer_note, falls to the meta list.
        switch (Key) {
            case Shipping_Address_1:
                shipping.address_1 = Value.toString();
                break;
            case Shipping_Address_2:
                shipping.address_2 = Value.toString();
                break;
            case Shipping_City:
                shipping.city = Value.toString();
                break;
            case Shipping_State:
                shipping.state = Value.toString();
                break;
            case Shipping_Country:
                shipping.country = Value.toString();
                break;
            case Shipping_Postcode:
                shipping.postcode = Value.toString();
                break;
            case Shipping_First_Name:
                shipping.first_name = Value.toString();
                break;
            case Shipping_Last_Name:
                shipping.last_name = Value.toString();
                break;
            case "company":
                shipping.company = Value.toString();
                break;
            default:
                lstMeta.add(new ObjOrderMeta(Key, Value.toString()));
                break;
        }
    }

    /**
     * Deletes every meta entry with the key; the JSON entry and the shipping fields stay
     * unchanged.
     */
    public void Remove(String Key) {
        for (int i = 0; i < lstMeta.size(); i++) {
            if (lstMeta.get(i).key.equals(Key)) {
                lstMeta.remove(i);
                // Steps back because removal shifts later entries left. For keys [a, b, b],
                // removing b at index 1 makes i 0 and then 1, so the second b is also checked and
                // removed.
                i--;
            }
        }
    }

    public String GetString(String Key) {
        String res = "";
        try {
            res = Meta.getString(Key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Returns the name of the first state row whose id matches, or an empty string when none does.
     * A null id becomes the text "null" through String.valueOf.
     */
    public static String GetNameState(Context act, String id) {
        String res = "";
        SQLsource_State datasource = new SQLsource_State(act);
        datasource.open();
        // quotes are doubled so the value stays inside the SQL string literal
        List<State> lstState = datasource
                .GetState2("id like'" + String.valueOf(id).replace("'", "''") + "'");
        datasource.close();
        if (lstState.size() > 0) {
            res = lstState.get(0).Get_Name();
        }
        return res;
    }

    /**
     * Reverse of GetNameState: finds the first state whose name matches and returns its id, or an
     * empty string when there is no match.
     */
    public static String GetIDState(Context act, String name) {
        String res = "";
        SQLsource_State datasource = new SQLsource_State(act);
        datasource.open();
        // quotes are doubled so the value stays inside the SQL string literal
        List<State> lstState = datasource
                .GetState2("name like'" + String.valueOf(name).replace("'", "''") + "'");
        datasource.close();
        if (lstState.size() > 0) {
            res = lstState.get(0).Get_Id();
        }
        return res;
    }


    /**
     * Only the code "IR" maps to a string resource; any other code yields an empty string, and a
     * null id throws because equals is called on it.
     */
    public static String GetNameCountry(Context act, String id) {
        String res = "";
        if (id.equals("IR")) {
            res = act.getResources().getString(R.string.iran);
        }
        return res;
    }

}
