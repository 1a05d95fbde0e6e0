package com.lanmetec.mobile.bean;

/**
 * Read whenever a request URL is built, so a change affects only later requests.
 */
public class GlobalVariable {
    /**
     * The backend's address, ending in "/"; the start and the tests point it at the backend
     * replacement.
     */
    public static String serverSite = "http://localhost:8080/";
}
