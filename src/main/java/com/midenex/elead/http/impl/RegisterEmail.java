/*
 * Sends a GET to the registration endpoint with first name, last name, email and cell phone number
 * in the query and returns the reply body unparsed. It extends ELeadSlimService, not
 * ELeadBaseHttp.
 */
package com.midenex.elead.http.impl;

import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;

/**
 * Preps a http request to register email
 * 
 */
public class RegisterEmail extends ELeadSlimService {

	private String firstName;
	private String lastName;
	private String emailAddress;
	private String cellPhoneNumber;

	public RegisterEmail(String firstName, String lastName,
			String emailAddress, String cellPhoneNumber) {
		// The template has four %s placeholders, and version=2 is fixed text, so getParams returns
		// exactly four values.
		super("registration",
				"firstname=%s&lastname=%s&emailaddress=%s&cellphonenumber=%s&version=2",
				HTTPType.GET, new HTTPRequestPreparer(
						HTTPContentType.APPLICATION_JSON,
						HTTPContentType.APPLICATION_JSON));
		this.firstName = firstName;
		this.lastName = lastName;
		this.emailAddress = emailAddress;
		this.cellPhoneNumber = cellPhoneNumber;
		this.setUseCache(false);
	}

	@Override
	protected Object[] getParams() {
		// The phone number is sent empty when null, so "null" is never sent as a number.
		return cellPhoneNumber != null ?
				new Object[] { firstName, lastName, emailAddress, cellPhoneNumber }
		: new Object[] { firstName, lastName, emailAddress, "" };
	}

	@Override
	protected Object parseStringResponse(String response) {
		// The raw reply text is handed back as is, leaving any parsing to the caller.
		return response;
	}
}
