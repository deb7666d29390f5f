/*
 * Sends each service method as a SOAP 1.1 request to url and turns the first element of the reply
 * body into the matching ODResponse class. Every public blocking call goes through call, which
 * wraps invoke and maps any exception to null; GetPhoneListAsync runs invoke in an AsyncTask
 * instead and passes any exception to eventHandler. Each request carries the two credential
 * objects first, then the method's own named parameters. The response class is built by
 * reflection, so each one needs a public constructor taking a SoapObject.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;

import android.os.AsyncTask;

/**
 * The web service's client. Every call blocks (run it off the UI thread) and answers null when
 * it fails: network, SOAP fault or an unreadable reply. GetPhoneListAsync reports to eventHandler.
 */
public class ODatingServices {

	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Timeout handed to HttpTransportSE, in milliseconds, so 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Stays empty with the no-argument constructor, so url must be set before any call.
	 */
	public String url = "";
	private IWsdl2CodeEvents eventHandler;

	public ODatingServices() {
	}

	/**
	 * GetPhoneListAsync needs a non-null eventHandler, which only this constructor sets.
	 */
	public ODatingServices(IWsdl2CodeEvents eventHandler, String url) {
		this.eventHandler = eventHandler;
		this.url = url;
	}

	/** params: more parameter names and values, in pairs. */
	private <T> T invoke(Class<T> response, String method, AppCredentials appCredentials,
			UserCredentials userCredentials, Object... params) throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, method);
		request.addProperty("appCredentials", appCredentials);
		request.addProperty("userCredentials", userCredentials);
		// Names sit at even positions with their values right after them; an odd count throws
		// ArrayIndexOutOfBoundsException, which call turns into null. For example GetInbox passes
		// pageIndex, 0, pageSize, 20 and adds two properties.
		for (int i = 0; i < params.length; i += 2)
			request.addProperty((String) params[i], params[i + 1]);
		SoapEnvelope envelope = new SoapEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The SOAPAction is the namespace followed by the method name.
		new HttpTransportSE(url, TIMEOUT).call(NAMESPACE + method, envelope);
		// The reply's first body child is the method's result element, whose children the response
		// constructor reads.
		SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
		try {
			// An exception thrown inside the constructor, such as a NumberFormatException from a
			// badly formed number, is unwrapped so the caller sees the original exception.
			return response.getConstructor(SoapObject.class).newInstance(result);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	private <T> T call(Class<T> response, String method, AppCredentials appCredentials,
			UserCredentials userCredentials, Object... params) {
		// Every failure, including a reply that does not parse, becomes null, so callers cannot
		// tell causes apart; a reply with IsSuccess false still returns an object.
		try {
			return invoke(response, method, appCredentials, userCredentials, params);
		} catch (Exception e) {
			return null;
		}
	}

	public ODResponseOfListOfAppSettingsEntity GetSettings(AppCredentials appCredentials,
			UserCredentials userCredentials, WS_Enums.EnumDeviceType deviceType) {
		return call(ODResponseOfListOfAppSettingsEntity.class, "GetSettings", appCredentials, userCredentials,
				"deviceType", deviceType);
	}

	public ODResponseOfMyUserEntity Login(AppCredentials appCredentials, UserCredentials userCredentials,
			String userName, String password) {
		return call(ODResponseOfMyUserEntity.class, "Login", appCredentials, userCredentials, "userName", userName,
				"password", password);
	}

	public ODResponseOfBoolean LogOff(AppCredentials appCredentials, UserCredentials userCredentials) {
		return call(ODResponseOfBoolean.class, "LogOff", appCredentials, userCredentials);
	}

	public ODResponseOfPagedDataResponseOfPrivateMessageEntity GetInbox(AppCredentials appCredentials,
			UserCredentials userCredentials, int pageIndex, int pageSize) {
		return call(ODResponseOfPagedDataResponseOfPrivateMessageEntity.class, "GetInbox", appCredentials,
				userCredentials, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public ODResponseOfListOfPhoneEntity GetPhoneList(AppCredentials appCredentials,
			UserCredentials userCredentials, WS_Enums.EnumProfileGender gender) {
		return call(ODResponseOfListOfPhoneEntity.class, "GetPhoneList", appCredentials, userCredentials, "gender",
				gender);
	}

	/**
	 * On the UI thread: Wsdl2CodeStartedRequest first, Wsdl2CodeFinishedWithException when the
	 * call fails, then Wsdl2CodeFinished("GetPhoneList", result) (null after a failure) and
	 * Wsdl2CodeEndedRequest last.
	 */
	public void GetPhoneListAsync(final AppCredentials appCredentials, final UserCredentials userCredentials,
			final WS_Enums.EnumProfileGender gender) {
		// A new task for each call; its callbacks run on the UI thread, doInBackground on a worker
		// thread.
		new AsyncTask<Void, Void, ODResponseOfListOfPhoneEntity>() {
			// Set by doInBackground and read in onPostExecute, which AsyncTask runs after it.
			Exception error;

			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected ODResponseOfListOfPhoneEntity doInBackground(Void... params) {
				try {
					return invoke(ODResponseOfListOfPhoneEntity.class, "GetPhoneList", appCredentials,
							userCredentials, "gender", gender);
				} catch (Exception e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(ODResponseOfListOfPhoneEntity result) {
				if (error != null)
					eventHandler.Wsdl2CodeFinishedWithException(error);
				eventHandler.Wsdl2CodeFinished("GetPhoneList", result);
				eventHandler.Wsdl2CodeEndedRequest();
			}
		}.execute();
	}

	public ODResponseOfListOfFBPictureEntity GetFacebookProfilePictures(AppCredentials appCredentials,
			UserCredentials userCredentials) {
		return call(ODResponseOfListOfFBPictureEntity.class, "GetFacebookProfilePictures", appCredentials,
				userCredentials);
	}

	/** lat and longt travel in userCredentials. */
	public ODResponseOfBoolean UpdateCoordinates(AppCredentials appCredentials, UserCredentials userCredentials) {
		return call(ODResponseOfBoolean.class, "UpdateCoordinates", appCredentials, userCredentials);
	}

	/** type: "view", "like" or "near". */
	public ODResponseOfListOfUserEntity GetPicturesWall(AppCredentials appCredentials,
			UserCredentials userCredentials, String type) {
		return call(ODResponseOfListOfUserEntity.class, "GetPicturesWall", appCredentials, userCredentials, "type",
				type);
	}

	public ODResponseOfUserEntity GetUserProfile(AppCredentials appCredentials, UserCredentials userCredentials,
			int userId) {
		return call(ODResponseOfUserEntity.class, "GetUserProfile", appCredentials, userCredentials, "userId",
				userId);
	}

	public ODResponseOfBoolean UpdateProfile(AppCredentials appCredentials, UserCredentials userCredentials,
			MyUserEntity user) {
		// The user's nine properties travel as one user element alongside the credentials.
		return call(ODResponseOfBoolean.class, "UpdateProfile", appCredentials, userCredentials, "user", user);
	}
}
