/*
 * Collects shipping details from nine text fields, packs them into an Obj_ShipingInfo, puts them
 * on the order that BasketManager returns and sends that order through BasketManager.submitOrder.
 * Every field is trimmed before use and the country is fixed rather than typed. The submit button
 * is the only trigger and stays disabled while a request is pending. The callback either empties
 * the basket and shows the returned key in txtResult and a toast, or re-enables the button and
 * shows an error toast. onCreate must bind every view before submit can read them.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.Obj_ShipingInfo;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.aftab8.R;

/**
 * Shipping form. Submitting sends the stored basket with these details; the order key that comes
 * back is shown and the basket emptied. On an error the basket stays as it is.
 */
public class Act_SubmitOrderStep1 extends AppCompatActivity {
    /**
     * Found in onCreate; submit reads them all, so a missing id in the layout fails at the first
     * tap.
     */
    private EditText edtFirstName, edtLastName, edtAddress, edtCity, edtState, edtPostcode, edtPhone, edtEmail, edtNote;
    private Button btnSubmit;
    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        setContentView(R.layout.act_submit_order_step1);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        edtFirstName = findViewById(R.id.submit_order_edt_first_name);
        edtLastName = findViewById(R.id.submit_order_edt_last_name);
        edtAddress = findViewById(R.id.submit_order_edt_address);
        edtCity = findViewById(R.id.submit_order_edt_city);
        edtState = findViewById(R.id.submit_order_edt_state);
        edtPostcode = findViewById(R.id.submit_order_edt_postcode);
        edtPhone = findViewById(R.id.submit_order_edt_phone);
        edtEmail = findViewById(R.id.submit_order_edt_email);
        edtNote = findViewById(R.id.submit_order_edt_note);
        txtResult = findViewById(R.id.submit_order_txt_result);
        btnSubmit = findViewById(R.id.submit_order_btn_submit);
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        Obj_ShipingInfo info = new Obj_ShipingInfo();
        info.Put(Obj_ShipingInfo.Shipping_First_Name, text(edtFirstName));
        info.Put(Obj_ShipingInfo.Shipping_Last_Name, text(edtLastName));
        info.Put(Obj_ShipingInfo.Shipping_Address_1, text(edtAddress));
        info.Put(Obj_ShipingInfo.Shipping_City, text(edtCity));
        // The state goes out as its code (e.g. "THR") when the states table knows the name.
        String stateId = Obj_ShipingInfo.GetIDState(this, text(edtState));
        // GetIDState gives an empty string when it finds no code, and the typed name is sent
        // instead.
        info.Put(Obj_ShipingInfo.Shipping_State, stateId.equals("") ? text(edtState) : stateId);
        info.Put(Obj_ShipingInfo.Shipping_Postcode, text(edtPostcode));
        // Every order goes out with this country; the form has no field for it.
        info.Put(Obj_ShipingInfo.Shipping_Country, "IR");
        info.Put(Obj_ShipingInfo.Shipping_Phone, text(edtPhone));
        info.Put(Obj_ShipingInfo.Shipping_Email, text(edtEmail));
        info.Put(Obj_ShipingInfo.Shipping_CustomerNote, text(edtNote));

        // Items come from the stored basket; only shipping and meta_data are replaced here, so
        // everything else in the order is kept as BasketManager returns it.
        ObjOrder order = new BasketManager(this).getOrder();
        order.shipping = info.shipping;
        order.meta_data = info.lstMeta;
        // Disabled until the answer comes, so one tap sends one order.
        btnSubmit.setEnabled(false);
        new BasketManager(this).submitOrder(new BasketManager.CallBack() {
            @Override
            public void onDone(String orderKey) {
                // The basket is emptied only on success, so an error keeps its items for another
                // try. The button is not re-enabled here, so the same order cannot be sent twice
                // from this screen.
                new BasketManager(Act_SubmitOrderStep1.this).emptyBasket();
                String message = getString(R.string.order_submitted) + " " + orderKey;
                txtResult.setText(message);
                // The toast is built by makeText and then shown through ToastAlert.makeText2, in
                // that order.
                ToastAlert.makeText(Act_SubmitOrderStep1.this, message, Toast.LENGTH_LONG);
                ToastAlert.makeText2.show();
            }

            @Override
            public void onError() {
                // Turned back on so the user can correct the fields and send again.
                btnSubmit.setEnabled(true);
                ToastAlert.makeText(Act_SubmitOrderStep1.this, getString(R.string.order_submit_error), Toast.LENGTH_LONG);
                ToastAlert.makeText2.show();
            }
        }, order);
    }

    /**
     * Trimming turns a field holding only spaces into an empty string.
     */
    private static String text(EditText edt) {
        return edt.getText().toString().trim();
    }
}
