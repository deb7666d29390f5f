/*
 * Hosts the app's main screen. On creation it sets up a chat hub, an optional ad banner, push
 * registration, an inbox preload and the first page; when offline it shows only a connection error
 * dialog. Pages are fragments placed in one container, and the page on screen supplies the title
 * and top-right buttons through setMainTitle and setButtonsAndEvent, which forward button taps to
 * that page's toolbar events. Push broadcasts and chat hub callbacks both put new private messages
 * into the shared app state and refresh the matching thread or inbox page when it is active.
 * onDestroy unregisters the push receiver.
 */
package com.obdatix.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.ODResponseOfPagedDataResponseOfPrivateMessageEntity;
import com.EvbeVex.ODatingServices.PrivateMessageEntity;
import com.EvbeVex.ODatingServices.VectorPrivateMessageEntity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.android.Objects.PushMessage;
import com.obdatix.android.Utilities.ChatHub;
import com.obdatix.android.Utilities.FacebookConnector;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.UnCaughtException;
import com.obdatix.android.Utilities.Utils;
import com.obdatix.android.Utilities.WakeLocker;
import com.obdatix.android.Utilities.XMLParser;
import com.obdatix.android.interfaces.IChatHubEvents;
import com.obdatix.android.interfaces.IFrgamentNavBarEvents;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class MainTabActivity extends BaseActivity implements IChatHubEvents{

	AlertDialog alertDialog;
	/**
	 * Set by setButtonsAndEvent from the current page; the top-right buttons do nothing while it
	 * is null.
	 */
	public IFrgamentNavBarEvents navrBarEvents;
	Button btnTopRight1, btnTopRight2;
	

	// controls
	TextView txtTitle;
	LinearLayout linearNotification;
	EditText txtUserName;
	EditText txtPassword;
	ProgressBar loadingLogin;
	/**
	 * Shown while the inbox downloads and dismissed in onPostExecute whatever the result.
	 */
	ProgressDialog dialog;
	XMLParser parser;
	RelativeLayout rltBanner;
	
	/**
	 * Receives the broadcast registered in RegisterWithGCM. The "message" extra is JSON parsed
	 * into a PushMessage, and every type other than 1 is shown as an in-app notification. Type 1
	 * is the type RecivedDataSuccess passes for chat messages it shows itself.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("broadcast", "waking up");
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			Type DATA_TYPE = new TypeToken<PushMessage>() {}.getType();
			Gson gson = new Gson();
			// Any exception is swallowed here, including the one from a null push when the extra
			// is empty, so the wake lock below is still released.
			try {
				PushMessage push = gson.fromJson(newMessage, DATA_TYPE);
				if (push.type != 1) {
					Utils.ShowMessageDialog(MainTabActivity.this, push.content, push.name, push.type, push.uid,
							linearNotification);
				}
			} catch (Exception e) {
			}
			WakeLocker.release();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// intializing unCaughtExceptionHandler
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// Assigned before super.onCreate, so the base onCreate runs with the layout already
		// chosen. The pages are kept by the application, so a recreated activity restores none
		// of them: bindUI adds its first page anew.
		layoutId = R.layout.activity_main;
		super.onCreate(null);
		// The hub lives on the application object with this activity as its event sink, so
		// InvokeFinishSuccess, InvokeFinishError and RecivedDataSuccess receive its results.
		app.chatHub =new ChatHub(this, "");
		app.chatHub.chatHubEvents = this;
		Utils.IsFragementAlive(this, app);
		rltBanner = (RelativeLayout )findViewById(R.id.rltBanner);
		setAdMob();
		
		 // The offline branch skips push registration, the inbox load and the first page entirely.
		 boolean isOK = NetworkHandler.isOnline(this);
		 if (isOK) {
		 RegisterWithGCM();
		 Utils.CreateMainShorcut(this);
		 loadInbox();
		 
		 bindUI();
		 Utils.HandleRating(this);
		 } else {
		 NotifyUserHandler.ShowDialogMessageForFinish(getString(R.string.app_name),
		 getString(R.string.connection_error_msg), this);
		 }
	}
	
	//---setting Admob
	public void setAdMob(){
	   // The banner is built only when the app has a non-empty ad unit id and the layout has the
	   // banner container. The container is shown on a successful load and hidden on failure, so
	   // it keeps its layout visibility until a result arrives.
	   if(app.adMob != null && !Utils.IsNullOrEmptyString(app.adMob.value) && rltBanner != null){
		 AdView adView = new AdView(this);
		  adView.setAdSize(AdSize.SMART_BANNER);
		  adView.setAdUnitId(app.adMob.value);
		  rltBanner.addView(adView);
		  AdRequest.Builder adReq = new AdRequest.Builder();
		  AdRequest adRequest = adReq.build();
		  adView.setAdListener(new AdListener() {
			   @Override
			   public void onAdLoaded() {
				   /**that function will call if the add have been load**/
				   rltBanner.setVisibility(View.VISIBLE);
			   }

			  @Override
			  public void onAdFailedToLoad(int errorcode) {
			   /**that function will call if the add failed to load**/
				  rltBanner.setVisibility(View.GONE);
			  }
			  });
		  adView.loadAd(adRequest);
	   }
	}
	
	
	/**
	 * Returns true only on the first call for these preferences. It reads isFirstTime (default
	 * true) and stores false at once, so a second call returns false even if the first page was
	 * never shown.
	 */
	private boolean IsNeedToShowUpdateProfile(){
		boolean res =true;
		// Restore preferences
	    SharedPreferences settings = getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
	    
	    res = settings.getBoolean("isFirstTime", true);
	    if(res){
	    	 SharedPreferences.Editor editor = settings.edit();
			   editor.putBoolean("isFirstTime", false);
		       // Commit the edits!
		       editor.commit();
	    }
	    return res;
	}
	
	
	/**
	 * Shares the app once: shouldPost defaults to true and is set false after a share. Without an
	 * active session nothing happens. If the session lacks publish_stream, it requests that
	 * permission and shares from the callback only when the session is open, the login did not
	 * fail and no exception came back; otherwise it shares right away.
	 */
	private void shareOnFacebook(){
		// Restore preferences
	 SharedPreferences settings = getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
	boolean res = settings.getBoolean("shouldPost", true);
	
	if(res){
	  Session session = Session.getActiveSession();
      if(session != null){
    	  List<String> permissions = session.getPermissions();
    	  List<String> postpermissions = Arrays.asList("publish_stream");
    	  
    	  
    	   if (!permissions.containsAll(postpermissions)) {
     	     Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, postpermissions)
     	    .setCallback(new Session.StatusCallback() {
			  @Override
			  public void call(Session session, SessionState state, Exception exception) {
				  if((session != null && session.isOpened())&&
					    state != SessionState.CLOSED_LOGIN_FAILED && exception == null){
					  SharedPreferences settings = getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
					  //if sucess , post on facebook
					  FacebookConnector.ShareApplicationOnFacebook(app.access_token,app.CurrentUser.facebookId,MainTabActivity.this);
					
					  SharedPreferences.Editor editor = settings.edit();
					   editor.putBoolean("shouldPost", false);
				       // Commit the edits!
				       editor.commit();
				  }
			}
            });
     	     session.requestNewPublishPermissions(newPermissionsRequest);
    	   }else{
    		  // A failure while sharing is swallowed before the commit, so shouldPost stays true
    		  // and a later call tries again.
    		  try{
    		  //if sucess , post on facebook
			  FacebookConnector.ShareApplicationOnFacebook(app.access_token,app.CurrentUser.facebookId,this);
			  //do not post on facebook
			   SharedPreferences.Editor editor = settings.edit();
			   editor.putBoolean("shouldPost", false);
		       // Commit the edits!
		       editor.commit();
    		  }catch(Exception ex){
		    }
    	   }
      }
	}
	}

	/**
	 * Places the first page: the profile editor on the very first run, otherwise the profile page,
	 * which also starts the custom banner check. Either page is tagged, pushed on the back stack,
	 * recorded as the active page under the My Profile menu item, and added to the navigation
	 * stack.
	 */
	private void bindUI() {
		linearNotification = (LinearLayout) findViewById(R.id.notificationdialog);
		txtTitle = (TextView) findViewById(R.id.txtMainTitle);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		// This call clears the first-run flag, so the editor page comes up on one launch only.
		if(IsNeedToShowUpdateProfile()) {

			EditMyProfileActivity fragment = new EditMyProfileActivity();
			fragmentTransaction.add(R.id.fragment_container, fragment, "frageditprofile");
			fragmentTransaction.addToBackStack("frageditprofile");
			fragmentTransaction.commit();
			app.activeFragement = fragment;
			app.CurrentPage = R.id.item_menu_my_profile;
			Utils.addToNavigationStack(fragment, this);
		} else {
			ProfileActivity fragment = new ProfileActivity();
			fragmentTransaction.add(R.id.fragment_container, fragment, "fragprofile");
			fragmentTransaction.addToBackStack("fragprofile");
			fragmentTransaction.commit();
			app.activeFragement = fragment;
			app.CurrentPage = R.id.item_menu_my_profile;
			Utils.addToNavigationStack(fragment, this);
			checkBanner();
		}

		// setButtonsAndEvent uses these fields without a null check, so it needs bindUI to have
		// run first.
		btnTopRight1 = (Button) findViewById(R.id.button1Right);
		btnTopRight2 = (Button) findViewById(R.id.button2Right);

		btnTopRight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navrBarEvents != null) {
					navrBarEvents.buttonRight1ClickedEvent();
				}
			}
		});

		btnTopRight2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navrBarEvents != null) {
					navrBarEvents.buttonRight2ClickedEvent();
				}
			}
		});
	}

	// ----------- Public Actions -----------
	public void setMainTitle(BaseFragement frag) {
		// Ignored when no page is given or when bindUI has not yet found the title view.
		if (frag != null && txtTitle != null) {
			txtTitle.setText(frag.Title);
		}
	}

	/**
	 * Passing null clears the event target and hides both buttons. A button is shown only when the
	 * page gives it a drawable, and only the first button takes text.
	 */
	public void setButtonsAndEvent(BaseFragement frag) {
		navrBarEvents = frag != null ? frag.ToolBarEvents : null;

		if (frag != null && frag.TopImg1Drawable != null) {
			btnTopRight1.setBackgroundDrawable(frag.TopImg1Drawable);
			btnTopRight1.setText(frag.TopText1);
			btnTopRight1.setVisibility(View.VISIBLE);
		} else {
			btnTopRight1.setVisibility(View.GONE);
		}

		if (frag != null && frag.TopImg2Drawable != null) {
			btnTopRight2.setBackgroundDrawable(frag.TopImg2Drawable);
			btnTopRight2.setVisibility(View.VISIBLE);
		} else {
			btnTopRight2.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills app.appInbox from the cache first and downloads only when that leaves it null or
	 * empty, showing a blocking progress dialog during the request. The service is asked for the
	 * inbox with arguments 0, 0. A null, failed or empty response leaves the inbox as it was.
	 */
	private void loadInbox() {
		app.loadInboxFromCache();

		if (app.appInbox == null || app.appInbox.size() <= 0) {
			AsyncTask<String, Void, ODResponseOfPagedDataResponseOfPrivateMessageEntity> asyncLoadInbox = 
					new AsyncTask<String, Void, ODResponseOfPagedDataResponseOfPrivateMessageEntity>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialog = ProgressDialog.show(MainTabActivity.this,
							getString(R.string.please_wait),
							getString(R.string.downloading_data), true);
				}

				@Override
				protected ODResponseOfPagedDataResponseOfPrivateMessageEntity doInBackground(
						String... params) {
					ODResponseOfPagedDataResponseOfPrivateMessageEntity response = null;

					// Going offline by this point yields a null result, which onPostExecute treats
					// like a failed response.
					if (NetworkHandler.isOnline(MainTabActivity.this)) {
						response = app.service.GetInbox(app.appCredentials,
								app.userCredentials, 0, 0);
					}

					return response;
				}

				@Override
				protected void onPostExecute(ODResponseOfPagedDataResponseOfPrivateMessageEntity result) {
					super.onPostExecute(result);
					// Save Inbox to memory!
					if (result != null && result.isSuccess && result.data != null
							&& result.data.containerData != null && result.data.containerData.size() > 0) {
						app.appInbox = result.data.containerData;
						app.saveInboxCache();
					}
					dialog.dismiss();
				}
			};
			asyncLoadInbox.execute();
		}

	}

	

	/**
	 * Registers with GCM on every start, whether or not an id is stored, and then listens for the
	 * display-message broadcast only from senders holding the C2D_MESSAGE permission. Any
	 * exception, such as a device or manifest check throwing, is logged and also skips the
	 * receiver registration.
	 */
	private void RegisterWithGCM() {
		try {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest permissions was properly set
			GCMRegistrar.checkManifest(this);

			final String regId = GCMRegistrar.getRegistrationId(this);

			if (regId.equals("")) {
				// Automatically registers application on startup.
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				// Device is already registered on GCM, register again anyway
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				Log.v("Registration", "Already registered, regId: " + regId);
			}

			// Broadcast receiver only call whe app is open!
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					"com.obdatix.android.DISPLAY_MESSAGE"),
					Manifest.permission.C2D_MESSAGE, null);
		} catch (Exception e) {
			Log.v("Registration", e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only when startup ran online and registration succeeded.
		// unregisterReceiver throws otherwise, and the empty catch lets teardown still reach
		// super.onDestroy.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	

	/**
	 * Handles hub replies to sent messages only. The reply is stored as an outgoing message. If
	 * the thread with its recipient is the active page (tag "fragthread" plus the recipient id,
	 * compared ignoring case), the message is appended there and the list scrolls to the end. A
	 * reply that fails to parse is dropped.
	 */
	@Override
	public void InvokeFinishSuccess(String method, String response) {
		if (method.equalsIgnoreCase("SendPM")) {
			// The reply is the message as the sender sees it.
			PrivateMessageEntity pm = null;
			try {
				pm = new Gson().fromJson(response, PrivateMessageEntity.class);
			} catch (Exception ex) {
			}
			if (pm != null) {
				app.AddNewMessage(pm, false);
				String fragId = "fragthread" + pm.toUser;
				if (app.activeFragement != null && fragId.equalsIgnoreCase(app.activeFragement.getTag())) {
					ThreadActivity fragment = (ThreadActivity) app.activeFragement;
					VectorPrivateMessageEntity sentVector = new VectorPrivateMessageEntity();
					sentVector.add(pm);
					fragment.addNewMsgs(sentVector);
					fragment.adapter.notifyDataSetChanged();
					fragment.list.getRefreshableView().setSelection(fragment.data.size());
				}
			}
		}
	}

	/**
	 * Handles new messages pushed by the hub. The first array element is parsed and stored as
	 * incoming. If the sender's thread is active, the message is appended, the pull-to-refresh is
	 * completed and the phone vibrates for 300 ms. Otherwise a type 1 notification is shown and,
	 * if the inbox page is active, it reloads from cache.
	 */
	@Override
	public void RecivedDataSuccess(String method, JSONArray data) {
		if(method.equalsIgnoreCase("newMessageRecived")) {
			if(data != null){
				PrivateMessageEntity pm = null;
				try {
			   		Type DATA_TYPE = new TypeToken<PrivateMessageEntity>() {}.getType();
			   		Gson gson= new Gson();
					pm = gson.fromJson(data.get(0).toString(), DATA_TYPE);
				} catch (Exception ex) {
				}
				
				if(pm != null) {
				
					app.AddNewMessage(pm, true);
					//Check is sameTread , load the new messages 
					String fragId = "fragthread" + pm.fromUser;
						// This relies on app.activeFragement being set, which bindUI does at
						// startup.
						if(app.activeFragement.getTag().equalsIgnoreCase(fragId)) {
							// load Data from local Data
							ThreadActivity fragment = (ThreadActivity)app.activeFragement;
							VectorPrivateMessageEntity pushVector = new VectorPrivateMessageEntity();
							pushVector.add(pm);
							fragment.addNewMsgs(pushVector);
							fragment.adapter.notifyDataSetChanged();
							fragment.list.onRefreshComplete();
							fragment.list.getRefreshableView().setSelection(fragment.data.size());
							
							// vibrate
							Vibrator mVibrator;
						    mVibrator =(Vibrator)getSystemService(VIBRATOR_SERVICE);
						    mVibrator.vibrate(300); // for 300 ms
						}else{
							 Utils.ShowMessageDialog(this, pm.message,pm.senderName,1, pm.fromUser,linearNotification);
							 String fragInbox = "fragmsg";
							// check if inbox Fragement is visable update Data!!
							 FragmentManager fragmentManager = getSupportFragmentManager();
							 if(app.activeFragement.getTag().equalsIgnoreCase(fragInbox)) {
									// The inbox page is looked up by tag in the fragment manager
									// rather than cast from app.activeFragement.
									MessagesActivity inboxFrag = (MessagesActivity)fragmentManager.findFragmentByTag(fragInbox);
										// LoadData internal
										inboxFrag.loadDataFromCache(false);
							 }
						}
				 }
				
				
			}
		}
		
	}

	@Override
	public void InvokeFinishError(String method, Exception ex) {
		// Every hub failure, whatever the method, is reported as an unsent message.
		NotifyUserHandler.ShowToastMessage(getString(R.string.msg_not_sent), this);
	}
	
	
	/**
	 * Opens the custom banner page about 2 seconds after the profile page is placed. The app-level
	 * flag is cleared before the thread starts, so repeated calls start no second timer. The wait
	 * runs on a background thread and the launch is posted to the UI thread; an interrupt during
	 * the wait skips the banner.
	 */
	private void checkBanner(){
		if(app.banner != null && app.isNeedshowCustomBanner){
			app.isNeedshowCustomBanner=false;
			Thread mSplashThread = new Thread(){
				@Override
			public void run(){
			try {
				     // wait needs the thread object's monitor, hence the synchronized block.
				     // Nothing notifies it, so it ends only by timeout or interrupt.
				     synchronized(this){
				     // Wait given period of time
				       wait(2000);
				       runOnUiThread(new Runnable() {
			                 @Override
			                 public void run() {
			                	 Intent intent = new Intent(MainTabActivity.this,ActivityBannerWebView.class);
						       		 startActivity(intent);
			                 }
			             });
				       }
				     }
				       catch(InterruptedException ex){  		                   
				     }
		          }
			 };

			 mSplashThread.start();
		}
	}
}
