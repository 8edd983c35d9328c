/*
 * Empty common base that the response classes in this package extend.
 */
package com.braronia.model;

public class BaseResponse {

    public BaseResponse() {
        super();
    }

}
