/*
 * Shows the app's version and a WhatsApp contact row, and hides the toolbar's phone icon. On
 * creation, func_init writes the version label and func_SetOnClickListener wires the back icon and
 * the WhatsApp row. The row checks that WhatsApp is installed and then hands a click-to-chat link
 * to func_OpenWhatsApp.
 */
package com.selrivia.goalhuntingmalaysia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

public class ActivityAbout extends AppCompatActivity {

    /**
     * Prefix for log tags; func_OpenWhatsApp appends "WhatsApp" to it for its own errors.
     */
    String strLogCode = "OCWO-AB-";

    Function_MISC function_misc = new Function_MISC();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        func_init();
        func_SetOnClickListener();
    }

    @SuppressLint("SetTextI18n")
    void func_init(){
        TextView txt_AB_Version = findViewById(R.id.l_AB_Version);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The label joins the short version caption, the versionName, a dot and the integer
            // versionCode; for example, name "1.2" with code 5 gives "<caption> 1.2.5".
            txt_AB_Version.setText(getResources().getString(R.string.key_version_short)+ " " + pInfo.versionName+ "."+ pInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, the label falls back to a fixed
            // placeholder version and the error is only logged.
            txt_AB_Version.setText(getResources().getString(R.string.key_version_short)+ " 0.0.0");
            Log.i(strLogCode, "Version >> " + e.toString());
        }
    }

    void func_SetOnClickListener(){
        ImageView img_toolbar_back = findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(v -> onBackPressed());

        ImageView img_toolbar_phone = findViewById(R.id.img_toolbar_phone);
        // INVISIBLE rather than GONE, so the icon keeps its slot in the toolbar layout.
        img_toolbar_phone.setVisibility(View.INVISIBLE);

        LinearLayout ll_AB_WhatsApp = findViewById(R.id.ll_AB_WhatsApp);

        ll_AB_WhatsApp.setOnClickListener(v -> {
            // The install check comes first so the user gets a toast instead of a tap that does
            // nothing.
            if(function_misc.func_isAppInstalled(this, "com.whatsapp")){
                func_OpenWhatsApp("+60100000000");
            }else{
                Toast.makeText(this, "Please install WhatsApp First.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void func_OpenWhatsApp(String Phone)
    {
        try{
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);

            String strMessage = "";

            // The message text is URL-encoded as UTF-8; the checked encoding exception this can
            // throw falls into the catch below.
            String strFullUrl = "https://api.whatsapp.com/send?phone="+ Phone+"&text="+ URLEncoder.encode(strMessage, "UTF-8");

            // Pinning the package limits the intent to WhatsApp; if resolveActivity finds no
            // handler there, nothing is started and no message is shown.
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(strFullUrl));

            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            }

        } catch (Exception ex) {
            Log.e(strLogCode+"WhatsApp", ex.toString());
        }
    }
}
