package com.dalmelor.knowledge.http.interceptor;

/**
 * The converter of the second (file upload) client; it converts as CustomerGsonConverterFactory.
 */
public class CustomerGsonConverterFactory1 extends CustomerGsonConverterFactory {

    public static CustomerGsonConverterFactory1 create() {
        return new CustomerGsonConverterFactory1();
    }
}
