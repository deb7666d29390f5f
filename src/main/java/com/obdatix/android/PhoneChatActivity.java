/*
 * One screen with one button that calls the number held in the ChatPhone setting. When that
 * setting is missing, a tap does nothing. onCreate sets the title and the analytics name, and the
 * button is bound once onCreateView has inflated the layout.
 */
package com.obdatix.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.EvbeVex.ODatingServices.AppSettingsEntity;
import com.obdatix.android.Utilities.Utils;

public class PhoneChatActivity extends BaseFragement {    
	  View v;
  
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
                v = inflater.inflate(R.layout.activity_phone_chat,container,false);
                // the view exists only from here on
                bindUI();
                return v;
        }                       

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.Title = getString(R.string.menu_phone);
                this.analyticName =  "/PhoneChat";
        }
        
        private void bindUI(){
               Button btnChat  = (Button)v. findViewById(R.id.btn_phone);
               btnChat.setOnClickListener( new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                        	AppSettingsEntity phone = Utils.GetSettingByKey("ChatPhone", app);
                        	if(phone!=null)
                        	{
                                // ACTION_CALL places the call at once instead of opening the
                                // dialer, so the app needs call permission; the setting's value
                                // follows tel: unchanged.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone.value));
                                startActivity(intent);	
                        	}
                        }
                });            
       }



}
