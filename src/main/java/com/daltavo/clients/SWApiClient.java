package com.daltavo.clients;

import com.daltavo.restinterface.SWApiInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST interface against one base URL, with Gson for the bodies.
 */
public class SWApiClient {

    private Retrofit retrofit;

    public SWApiClient(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public SWApiInterface getApiInterface() {
        return retrofit.create(SWApiInterface.class);
    }
}
