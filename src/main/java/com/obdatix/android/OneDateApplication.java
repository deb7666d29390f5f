/*
 * Holds the state the screens share for the life of the process: the web service client and
 * credentials, the signed-in user, the fragment stack, ad settings and an in-memory
 * private-message inbox. onCreate builds the service client from resources and sets up the image
 * loader singleton before any screen uses either. The inbox is a vector of messages kept unique by
 * msgId. AddNewMessage, AddNewMessages and setRead change it and then save it, as JSON, under
 * appinboxcache in the ODATING_SETTINGS preferences, and loadInboxFromCache reads it back.
 * getMenuItems builds the slide menu, and RemoveClientData wipes those preferences and any open
 * Facebook session.
 */
package com.obdatix.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.EvbeVex.ODatingServices.AppCredentials;
import com.EvbeVex.ODatingServices.AppSettingsEntity;
import com.EvbeVex.ODatingServices.MyUserEntity;
import com.EvbeVex.ODatingServices.ODatingServices;
import com.EvbeVex.ODatingServices.PrivateMessageEntity;
import com.EvbeVex.ODatingServices.UserCredentials;
import com.EvbeVex.ODatingServices.VectorAppSettingsEntity;
import com.EvbeVex.ODatingServices.VectorPrivateMessageEntity;
import com.EvbeVex.ODatingServices.WS_Enums;
import com.coboltforge.slidemenu.SlideMenu.SlideMenuItem;
import com.facebook.Session;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdatix.android.Objects.Consts;
import com.obdatix.android.Objects.MUser;
import com.obdatix.android.Utilities.ChatHub;
import com.obdatix.android.Utilities.Utils;

import java.util.ArrayList;
import java.util.Stack;

public class OneDateApplication extends Application 
{

	public MUser loggedUserData = null;
	public MyUserEntity CurrentUser; 
	/**
	 * Starts on the my-profile id, the same R.id value getMenuItems resolves by name for its My
	 * profile item.
	 */
	public int CurrentPage = R.id.item_menu_my_profile;
	/**
	 * Null until a message is added or a stored inbox is loaded; messages are appended in arrival
	 * order and no two share a msgId.
	 */
	public VectorPrivateMessageEntity appInbox; 
	/**
	 * Stays 0 until a message is added or an inbox is saved or loaded; after a save or load it is
	 * the msgId of the inbox's last element.
	 */
	public int AppInboxLastMessage = 0;
	public  WS_Enums.EnumProfileGender appGender;
	public  AppSettingsEntity adMob;
	public  AppSettingsEntity banner;
	public  boolean alreadyShowedInterstital;
	public  VectorAppSettingsEntity appSettings;
	public String access_token;
	public ChatHub chatHub;
	public boolean isNeedshowCustomBanner;
	/**
	 * Created empty in onCreate, so it is null only before the application has started.
	 */
	public Stack<Fragment> fragmentStack;
	/**
	 * The shared client built in onCreate, whose url comes from the appServices string resource.
	 */
	public ODatingServices service;
	public AppCredentials appCredentials; 
	public UserCredentials userCredentials;
	public Fragment activeFragement;

	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// init
		this.appCredentials = new AppCredentials();
		this.userCredentials = new UserCredentials();
		this.appCredentials.user =  this.getResources().getString(R.string.appUser);
		this.appCredentials.pwd =  this.getResources().getString(R.string.appPwd);
		this.service = new ODatingServices();
		this.service.url = this.getResources().getString(R.string.appServices);
		this.userCredentials.language = this.getString( R.string.lang);
		// IS_DEV_AREA is a static flag, so every class reads the value set here once the
		// application is created.
		Consts.IS_DEV_AREA = this.getResources().getBoolean(R.bool.isDebugMode);
		fragmentStack = new Stack<Fragment>();
		//universal image loader pull config
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()					
		.cacheOnDisc(true)	
		.cacheInMemory(true)
		.showStubImage(R.drawable.ic_launcher)
		.build();
		// The image loader singleton must be initialised once before any screen loads an image; by
		// default each load is cached on disc and in memory and shows the launcher icon until the
		// image arrives.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.build();
		ImageLoader.getInstance().init(config);
		isNeedshowCustomBanner=true;	
	}

	@Override
	public void onTerminate() 
	{
		// On app Kill
		super.onTerminate();
	}
	
	/**
	 * Builds a new list on each call, in the order the menu shows. Each id is looked up by name
	 * with getIdentifier, which gives 0 for a name with no id resource. All 19 items are built,
	 * but the ChatPhone item is added only when that setting exists, so the list has 19 items with
	 * it and 18 without.
	 */
	public ArrayList<SlideMenuItem> getMenuItems()
	{
		ArrayList<SlideMenuItem> menuItems = new ArrayList<SlideMenuItem>();
		
		// share
		SlideMenuItem menu_share =  new SlideMenuItem();
		menu_share.icon = getResources().getDrawable(R.drawable.menu_odating);
		menu_share.id = getResources().getIdentifier("item_menu_share", "id", getPackageName());
		menu_share.label = getString(R.string.menu_share);
		menuItems.add(menu_share);	
		
		// My profile
		SlideMenuItem myProfile = new SlideMenuItem();
		myProfile.icon = getResources().getDrawable(R.drawable.menu_me);
		myProfile.id = getResources().getIdentifier("item_menu_my_profile", "id", getPackageName());
		myProfile.label = getString(R.string.menu_my_profile);
		menuItems.add(myProfile);
		
		// Phone list
		SlideMenuItem phoneChatList = new SlideMenuItem();
		phoneChatList.icon = getResources().getDrawable(R.drawable.menu_phone);	
		phoneChatList.id = getResources().getIdentifier("item_menu_phone_list", "id", getPackageName());
		phoneChatList.label = getString(R.string.menu_phone_list);
		menuItems.add(phoneChatList);
		
		// Search
		SlideMenuItem menu_search = new SlideMenuItem();
		menu_search.icon = getResources().getDrawable(R.drawable.menu_search);
		menu_search.id = getResources().getIdentifier("item_menu_search", "id", getPackageName());
		menu_search.label = getString(R.string.menu_search);
		menuItems.add(menu_search);
		
		// inbox menu
		SlideMenuItem menu_inbox = new SlideMenuItem();
		menu_inbox.icon = getResources().getDrawable(R.drawable.menu_inbox);
		menu_inbox.id = getResources().getIdentifier("item_menu_inbox", "id", getPackageName());
		menu_inbox.label = getString(R.string.menu_inbox);
		menuItems.add(menu_inbox);	
		
		// questions
		SlideMenuItem menu_questions = new SlideMenuItem();
		menu_questions.icon = getResources().getDrawable(R.drawable.menu_questions);
		menu_questions.id = getResources().getIdentifier("item_menu_questions", "id", getPackageName());
		menu_questions.label = getString(R.string.menu_questions);
		menuItems.add(menu_questions);
		
		// Rate around
		SlideMenuItem menu_ratearound = new SlideMenuItem();
		menu_ratearound.icon = getResources().getDrawable(R.drawable.menu_ratearound);
		menu_ratearound.id = getResources().getIdentifier("item_menu_ratearound", "id", getPackageName());
		menu_ratearound.label = getString(R.string.menu_ratearound);
		menuItems.add(menu_ratearound);
		
		// near me new 
		SlideMenuItem menu_nearmenew = new SlideMenuItem();
		menu_nearmenew.icon = getResources().getDrawable(R.drawable.menu_nearmenew);
		menu_nearmenew.id = getResources().getIdentifier("item_menu_near_me", "id", getPackageName());
		menu_nearmenew.label = getString(R.string.menu_near_me);
		menuItems.add(menu_nearmenew);
		
		//speed dating 
		SlideMenuItem menu_speeddate = new SlideMenuItem();
		menu_speeddate.icon = getResources().getDrawable(R.drawable.menu_speeddate);
		menu_speeddate.id = getResources().getIdentifier("item_menu_speed_dating", "id", getPackageName());
		menu_speeddate.label = getString(R.string.menu_speed_dating);
		menuItems.add(menu_speeddate);		
		
		// Pics
		SlideMenuItem menu_pics = new SlideMenuItem();
		menu_pics.icon = getResources().getDrawable(R.drawable.menu_pics);
		menu_pics.id = getResources().getIdentifier("item_menu_pictures", "id", getPackageName());
		menu_pics.label = getString(R.string.menu_pictures);
		menuItems.add(menu_pics);
		
		// watch me
		SlideMenuItem menu_watchme = new SlideMenuItem();
		menu_watchme.icon = getResources().getDrawable(R.drawable.menu_watchme);
		menu_watchme.id = getResources().getIdentifier("item_menu_watched_me", "id", getPackageName());
		menu_watchme.label = getString(R.string.menu_watched_me);
		menuItems.add(menu_watchme);
		
		// like me
		SlideMenuItem menu_like_me = new SlideMenuItem();
		menu_like_me.icon = getResources().getDrawable(R.drawable.menu_likeme);
		menu_like_me.id = getResources().getIdentifier("item_menu_like_me", "id", getPackageName());
		menu_like_me.label = getString(R.string.menu_like_me);
		menuItems.add(menu_like_me);
		
		// walk step
		SlideMenuItem menu_walkstep = new SlideMenuItem();
		menu_walkstep.icon = getResources().getDrawable(R.drawable.menu_favs);
		menu_walkstep.id = getResources().getIdentifier("item_menu_walkedstep", "id", getPackageName());
		menu_walkstep.label = getString(R.string.menu_walkstep);
		menuItems.add(menu_walkstep);
		
		// block list
		SlideMenuItem menu_blocks = new SlideMenuItem();
		menu_blocks.icon = getResources().getDrawable(R.drawable.menu_blocklist);
		menu_blocks.id = getResources().getIdentifier("item_menu_block", "id", getPackageName());
		menu_blocks.label = getString(R.string.menu_blocks);
		menuItems.add(menu_blocks);
		
		// PhoneChatActivity makes the same ChatPhone lookup to get the number it dials, so the
		// menu item and that screen agree on whether a number exists.
		AppSettingsEntity phone = Utils.GetSettingByKey("ChatPhone", this);
		SlideMenuItem menu_phone = new SlideMenuItem();
		menu_phone.icon = getResources().getDrawable(R.drawable.menu_phone);
		menu_phone.id = getResources().getIdentifier("item_menu_phone", "id", getPackageName());
		menu_phone.label = getString(R.string.menu_phone);
		if(phone!=null)menuItems.add(menu_phone); 	
		
		//Contact
		SlideMenuItem menu_contact = new SlideMenuItem();
		menu_contact.icon = getResources().getDrawable(R.drawable.menu_contact);
		menu_contact.id = getResources().getIdentifier("item_menu_contact", "id", getPackageName());
		menu_contact.label = getString(R.string.menu_contact);
		menuItems.add(menu_contact);

		// facebook
		SlideMenuItem menu_facebook = new SlideMenuItem();
		menu_facebook.icon = getResources().getDrawable(R.drawable.menu_fb);
		menu_facebook.id = getResources().getIdentifier("item_menu_facebook", "id", getPackageName());
		menu_facebook.label = getString(R.string.menu_facebook);
		menuItems.add(menu_facebook);

		// web site
		SlideMenuItem menu_site = new SlideMenuItem();
		menu_site.icon = getResources().getDrawable(R.drawable.menu_odating);
		menu_site.id = getResources().getIdentifier("item_menu_site", "id", getPackageName());
		menu_site.label = getString(R.string.menu_site);
		menuItems.add(menu_site);

		// logoff
		SlideMenuItem menu_loggoff = new SlideMenuItem();
		menu_loggoff.icon = getResources().getDrawable(R.drawable.menu_logoff);
		menu_loggoff.id = getResources().getIdentifier("item_menu_logoff", "id", getPackageName());
		menu_loggoff.label = getString(R.string.menu_logoff);
		menuItems.add(menu_loggoff);
				
		return menuItems;
	
	
	}		

	/**
	 * Clears every key in ODATING_SETTINGS, the inbox cache included, while appInbox and the other
	 * fields in memory keep their values. commit writes the change before the method goes on to
	 * close the active Facebook session, if there is one, and clear its token.
	 */
	public void RemoveClientData()
	{
			SharedPreferences mPrefs = getSharedPreferences("ODATING_SETTINGS", MODE_PRIVATE);
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.clear();
			editor.commit();	
			if(Session.getActiveSession()!=null) Session.getActiveSession().closeAndClearTokenInformation();			
	}



	/**
	 * Synchronized on the application, as are AddNewMessages and setRead, so their changes to the
	 * inbox don't interleave. A message whose msgId is already in the inbox returns at once:
	 * nothing is added or saved and AppInboxLastMessage is unchanged. setAsRead is unboxed, so it
	 * must not be null. With it true, setRead(true, pm.fromUser) marks as read the unread messages
	 * whose toUser equals pm.fromUser, then saves; with it false the inbox is saved directly.
	 */
	public synchronized void AddNewMessage(PrivateMessageEntity pm, Boolean setAsRead ) 
	{
	    if (appInbox == null) 
        {
	    	appInbox = new VectorPrivateMessageEntity();
        }
	
  	    // A linear scan, so each add costs time in proportion to the inbox size.
  	    for(PrivateMessageEntity ipm : appInbox)
  	    {
  	    		if(pm.msgId== ipm.msgId) return;
  	    }
  	    appInbox.add(pm);
  	    this.AppInboxLastMessage = pm.msgId; 
  	    if(setAsRead) setRead (true, pm.fromUser); else saveInboxCache();
	}


	/**
	 * Appends each message of pms whose msgId is not in the inbox yet, in pms order, then saves.
	 * Repeats within pms are dropped as well, since an added message is already in appInbox when
	 * later ones are checked. pms must not be null or empty, as its last element is read. Example:
	 * inbox ids [1, 2] with pms [2, 3, 3] gives [1, 2, 3].
	 */
	public synchronized void AddNewMessages(VectorPrivateMessageEntity pms) 
	{
	    if (appInbox == null) 
        {
        		appInbox = new VectorPrivateMessageEntity();
        }
	    Boolean isExists=false;
	    for(PrivateMessageEntity newpm : pms)
        {
	    		isExists=false;
  	    		for(PrivateMessageEntity existspm : appInbox )
  	    		{
  	    			if(existspm.msgId==newpm.msgId) {isExists=true;}
  	    		}
  	    		if(isExists != true) appInbox.add(newpm);
  	    		isExists = false;
        }
	  // saveInboxCache then overwrites this with the inbox's own last msgId, which differs when
	  // the last message of pms was already stored: inbox [5, 9] with pms [7, 5] gives [5, 9, 7],
	  // so 5 is set here and 7 after the save.
	  this.AppInboxLastMessage =  pms.lastElement().msgId;
	     
	  saveInboxCache();
									
	}

	/**
	 * Takes no lock itself; the synchronized methods call it while they hold theirs. A null or
	 * empty inbox returns at once, so the stored cache keeps its earlier value and
	 * AppInboxLastMessage is unchanged.
	 */
	public void saveInboxCache()
	{
        if(appInbox==null || appInbox.size()==0)return;
		SharedPreferences settings = getSharedPreferences("ODATING_SETTINGS", MODE_PRIVATE);
	  	SharedPreferences.Editor editor = settings.edit();
	  	Gson gson = new Gson();
	    // Gson is given the runtime class of appInbox, so the JSON matches the type that
	    // loadInboxFromCache parses back.
	    String inboxstr = gson.toJson(appInbox, appInbox.getClass());
	    editor.putString("appinboxcache", inboxstr);
        editor.commit();
		// Keeps AppInboxLastMessage in step with the inbox just written.
		AppInboxLastMessage = appInbox.lastElement().msgId;

	}
	
	/**
	 * Replaces appInbox with the stored JSON when a non-empty string is stored; with none stored,
	 * appInbox and AppInboxLastMessage keep their values. Unlike the methods that add messages, it
	 * takes no lock.
	 */
	public void loadInboxFromCache()
	{
		Gson gson = new Gson();
		SharedPreferences mPrefs = getSharedPreferences("ODATING_SETTINGS", MODE_PRIVATE);
		String inboxstr = mPrefs.getString("appinboxcache", "");
		if(!Utils.IsNullOrEmptyString(inboxstr))
		{
			appInbox = gson.fromJson(inboxstr, VectorPrivateMessageEntity.class);
			// A parsed inbox that is empty leaves AppInboxLastMessage as it was.
			if (appInbox != null && appInbox.size() > 0) 
			{
				AppInboxLastMessage = appInbox.lastElement().msgId;
			}	
		}
	}

	/**
	 * isSent picks the direction: false marks the messages from threadUserid as read, true marks
	 * those sent to threadUserid. Example: with an unread message from user 7 and an unread one to
	 * user 7, setRead(false, 7) marks only the first. Nothing is set back to unread, and the whole
	 * inbox is then saved. appInbox must not be null, as it is iterated without a check.
	 */
	public synchronized void setRead( boolean isSent,  int threadUserid)
	{	
		 for(PrivateMessageEntity pm : appInbox)
  	    {
	    	    if(pm.fromUser == threadUserid && !isSent && !pm.isRead){pm.isRead=true;};
	    	    if(pm.toUser == threadUserid && isSent && !pm.isRead){pm.isRead = true;};
	    }
        saveInboxCache();              
	}	
	
}
