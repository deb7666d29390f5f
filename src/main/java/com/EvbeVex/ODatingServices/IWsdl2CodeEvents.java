/*
 * Callbacks that ODatingServices.GetPhoneListAsync uses to report a request's start, result,
 * failure and end.
 */
package com.EvbeVex.ODatingServices;

public interface IWsdl2CodeEvents {

	public void Wsdl2CodeStartedRequest();

	public void Wsdl2CodeFinished(String methodName, Object Data);

	public void Wsdl2CodeFinishedWithException(Exception ex);

	public void Wsdl2CodeEndedRequest();
}
