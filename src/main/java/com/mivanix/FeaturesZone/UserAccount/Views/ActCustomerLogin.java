/*
 * Sends the trimmed username and the untrimmed password as form fields to the login URL through
 * FetchData. The response is read as JSON, and the request counts as accepted only when its
 * integer "error" equals 1. The button is disabled while the request runs and enabled again only
 * on a refusal. Acceptance sets "pref_islogin2" to true and closes the screen; any other answer or
 * a failed request shows the refusal toast.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Customer login. When the server accepts ({"error":1,...}), "pref_islogin2" is set and the screen
 * closes; a refusal or a failed request is told through ToastAlert.
 */
public class ActCustomerLogin extends AppCompatActivity {
    private EditText edtUsername, edtPassword;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        setContentView(R.layout.act_customer_login);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        edtUsername = findViewById(R.id.customer_login_edt_username);
        edtPassword = findViewById(R.id.customer_login_edt_password);
        btnLogin = findViewById(R.id.customer_login_btn_login);
        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", edtUsername.getText().toString().trim()));
        // Not trimmed, so leading or trailing spaces stay part of the password.
        params.add(new BasicNameValuePair("password", edtPassword.getText().toString()));
        // Disabled so one tap sends one request; the success path closes the screen without
        // enabling it again.
        btnLogin.setEnabled(false);
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                boolean accepted = false;
                try {
                    // A body that is not JSON, lacks "error" or holds a non-integer there throws
                    // and leaves accepted false; {"error":0} is refused too.
                    accepted = new JSONObject(result).getInt("error") == 1;
                } catch (Exception ignored) {
                }
                if (accepted) {
                    new Pref(ActCustomerLogin.this).SetValue("pref_islogin2", true);
                    finish();
                } else {
                    refuse();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request gets the same message as a refusal.
                refuse();
            }
        });
        fetchData.excute(LinkMaker.getCustomerLoginURL(this), params);
    }

    /**
     * Shared by both failure paths: re-enables the button, then builds the toast with makeText and
     * shows it through makeText2.
     */
    private void refuse() {
        btnLogin.setEnabled(true);
        ToastAlert.makeText(this, getString(R.string.login_refused), Toast.LENGTH_LONG);
        ToastAlert.makeText2.show();
    }
}
