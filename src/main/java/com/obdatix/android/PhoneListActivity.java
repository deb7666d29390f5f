/*
 * Shows a pull-to-refresh list of phone numbers from the web service and calls the one the user
 * taps. onCreateView inflates the layout, wires the list, builds this screen's own service client
 * and starts the first load. Results arrive only through that client's callbacks. loadXML stores
 * whether a load is the first in isFirstTime, and the callbacks read it to choose between a
 * blocking progress dialog and the list's refresh indicator. The data vector is refilled on each
 * successful result and is what both the adapter and item taps read.
 */
package com.obdatix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.IWsdl2CodeEvents;
import com.EvbeVex.ODatingServices.ODResponseOfListOfPhoneEntity;
import com.EvbeVex.ODatingServices.ODatingServices;
import com.EvbeVex.ODatingServices.PhoneEntity;
import com.obdatix.android.Adapters.PhoneListAdapter;
import com.obdatix.android.UIObjects.PullToRefreshBase;
import com.obdatix.android.UIObjects.PullToRefreshListView;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;
import com.obdatix.android.Utilities.XMLParser;

import java.util.Vector;

public class PhoneListActivity extends BaseFragement {
		ODatingServices service;
		View v;
		XMLParser parser;
		PullToRefreshListView list;	        
		PhoneListAdapter adapter;	
		/**
		 * The same Vector object for the life of the view; the adapter is given this reference, so
		 * a refill shows once notifyDataSetChanged is called.
		 */
		Vector<PhoneEntity> data;
		ProgressDialog dialogLoading;
		/**
		 * Written by loadXML and read by the callbacks, so it holds the kind of the load most
		 * recently started.
		 */
		boolean isFirstTime;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			v = inflater.inflate(R.layout.activity_phone_list,container,false);
			data = new Vector<PhoneEntity>();

			// bindUI must run first because the callbacks use list, and bindService must come
			// before loadXML, which calls service.
			bindUI();
			bindService();
			loadXML(true);
			return v;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		         this.Title = getString(R.string.menu_phone_list);     
		}
		
		
		 private void bindUI(){
	            	 list = (PullToRefreshListView) v.findViewById(R.id.listUsers);
	            	 
	            	    // A pull sets the current date and time as the last-updated label and
	            	    // reloads with isFirstTime false, so no dialog shows and the callback ends
	            	    // the pull.
	            	    list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

	            	        @Override
	            	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	            	            
	            	            list.setLastUpdatedLabel(DateUtils.formatDateTime(
	            	                    getActivity().getApplicationContext(), System.currentTimeMillis(),
	            	                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
	            	                            | DateUtils.FORMAT_ABBREV_ALL));      	    
	            	         
	            	            // Do work to refresh the list here.
	            	            loadXML(false);
	            	        }
	            	    });
	            	               	    
	            	    // A centred text is shown in place of the list when it has no rows.
	            	    TextView tv = new TextView(getActivity());
	            	    tv.setGravity(Gravity.CENTER);
	            	    tv.setText(getString(R.string.empty_phone_list));
	            	    list.setEmptyView(tv);
		           		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                        @Override
		                        public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
		                        {
		                        		// Positions run one above data indices, so position 1 is
		                        		// data[0]; the entry's description is sent to analytics
		                        		// before the call starts.
		                        		PhoneEntity  phone = data.get(position-1);
		                        		Utils.AnalyticEvent("called: " + phone.description);        		      		
		                               	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone.phoneNumber));
		                              	startActivity(intent);

		                        }
		                });
		           		
		           		Button btnCallsExplenation = (Button)v. findViewById(R.id.btnCallsExplenation);
		           		btnCallsExplenation.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 // The explanation text comes from resources and is shown in a
								 // dialog under the app title.
								 NotifyUserHandler.ShowDialogMessage(getString(R.string.app_title), getString(R.string.call_exp) ,getActivity());
							}
						});
		           		
		           	
		           		
		           }
	 
	   
	        /**
	         * Only starts the request and returns; the reply is handled by the callbacks in
	         * bindService. When the device is offline or the call throws, the error dialog shows
	         * here instead, and a pull is ended here too, since no reply will end it.
	         */
	        public void  loadXML(boolean p_isFirstTime){
		        	isFirstTime = p_isFirstTime;
		        	if(NetworkHandler.isOnline(getActivity()))  {
		             	try
		             	{
		                		// Failures during the request arrive through
		                		// Wsdl2CodeFinishedWithException.
		                		service.GetPhoneListAsync(app.appCredentials, app.userCredentials,app.appGender);
		                		return;
		             	}        
		                catch (Exception e) 
		                {
		                    e.printStackTrace();                    
		                }
		        	}
		        	// offline, or the request did not start: the user is told, and a pull ends
		        	NotifyUserHandler.ShowDialogErrorMessage(getActivity());
		        	if(!isFirstTime) list.onRefreshComplete();
	        }
	        
	        private void bindService(){
	        
	        	// Built with this screen's callbacks and the service url from resources, apart
	        	// from the application's shared client; loadXML still passes the application's
	        	// credentials and gender.
	        	service = new ODatingServices(new IWsdl2CodeEvents() {
	     	    	
	    			@Override
	    			public void Wsdl2CodeStartedRequest() {
	    				  // Only a first load shows the blocking dialog; a pull shows the list's
	    				  // own indicator instead.
	    				  if(isFirstTime)	
	    					  	dialogLoading = ProgressDialog.show(getActivity(), getString(R.string.please_wait),
	    					  	getString(R.string.downloading_data), true);
	    			}

	    			@Override
	    			public void Wsdl2CodeFinishedWithException(Exception ex) {
	    				// Only shows the error dialog.
	    				NotifyUserHandler.ShowDialogErrorMessage(getActivity());
	    			}

	    			@Override
	    			public void Wsdl2CodeFinished(String methodName, Object Data) 
	    			{
	    				 // Only the GetPhoneList reply is handled; any other method name is
	    				 // ignored.
	    				 if (methodName.equals("GetPhoneList")) {
	    					 ODResponseOfListOfPhoneEntity result = (ODResponseOfListOfPhoneEntity) Data;
	    					 if(result!=null && result.isSuccess) 
	    					 { 	    						 
	    						// Refilling the same vector in place keeps the adapter's reference
	    						// valid, and the new result replaces the earlier list in full.
	    						data.clear();
	    						data.addAll(result.data);
	    						// The first load, or the first to succeed, creates and attaches the
	    						// adapter. Later loads only notify it.
	    						if(isFirstTime || adapter == null) {
	        						 adapter	= new PhoneListAdapter(getActivity() ,  data);
	        		        		 list.setAdapter(adapter);		            		
	    						}
	    						else {
	    							adapter.notifyDataSetChanged();
	    						}
	    	    			
	    					 }
	    					 else NotifyUserHandler.ShowToastMessage(getString( R.string.try_agian),getActivity());    						    			
	              		
	    					 // After both success and a failed result, the dialog of a first load is
	    					 // dismissed and a refresh ends.
	    					 if(isFirstTime) dialogLoading.dismiss(); else list.onRefreshComplete();
	    	            	
	    				 }                
	    			
	    			}

	    			@Override
	    			public void Wsdl2CodeEndedRequest() {
	    			}
	    	    }, getString(R.string.appServices));
	           }      
	   
}
