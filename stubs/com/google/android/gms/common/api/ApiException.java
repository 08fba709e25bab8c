// Stand-in for Google Play services common.api: the checked exception a failed API call reports, with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int mStatusCode;

    /** The message reads "statusCode: statusMessage". */
    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
