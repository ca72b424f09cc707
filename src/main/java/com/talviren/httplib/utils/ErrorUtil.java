/*
 * Turns any throwable into text, giving its full printed stack trace with every cause, so it can
 * be written to a log.
 */
package com.talviren.httplib.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtil {

    /**
     * The throwable with its stack trace and causes, as printStackTrace writes it, for the log.
     */
    public static String getErrorInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter, so the text read next is
        // complete.
        printWriter.close();
        return writer.toString();
    }
}
