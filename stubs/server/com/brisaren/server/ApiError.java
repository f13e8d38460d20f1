package com.brisaren.server;

/** A business error: sent as HTTP 200 {"errCode": code, "detail": message}; the app shows the detail. */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int code;

    public ApiError(String detail) {
        this(40000, detail);
    }

    public ApiError(int code, String detail) {
        super(detail);
        this.code = code;
    }
}
