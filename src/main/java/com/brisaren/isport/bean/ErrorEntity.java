package com.brisaren.isport.bean;

/**
 * Error body of the server: {"errCode": …, "detail": "text for the user"}.
 */
public class ErrorEntity {
    public String errCode;
    public String detail;
}
