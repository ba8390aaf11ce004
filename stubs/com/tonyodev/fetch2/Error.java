// Stand-in for Fetch2's download Error: the errors the stand-in reports.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN, NONE, CONNECTION_TIMED_OUT, UNKNOWN_HOST, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}
