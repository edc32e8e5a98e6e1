package com.galnodor.services;

import annotations.NonNull2;

import http.GET;
import http.Url;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * File service
 */
public interface FileService {
    /**
     * Fetch a file.
     *
     * @param fileName the URL of the file
     * @return a fetched file
     */
    @GET
    @NonNull2
    Call<ResponseBody> fetchFile(@Url @NonNull2 String fileName);
}
