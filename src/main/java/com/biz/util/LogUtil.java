/*
 * Static logging helpers. They build a tag and a caller description from a StackTraceElement. In
 * debug builds they print any object to the error log and pretty-print any JSON body found in the
 * text. print checks BaseRequest.isDebug, turns the object into a string and passes it to
 * jsonFormatterLog, which logs the raw text when no JSON parses.
 */
package com.biz.util;

import android.text.TextUtils;
import android.util.Log;

import com.biz.http.BaseRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class LogUtil {
    /**
     * Severity codes rise from 1 to 6, with NOTHING at the top. LEVEL is fixed at VERBOSE, the
     * lowest.
     */
    public static final int VERBOSE = 1;
    public static final int DEBUG   = 2;
    public static final int INFO    = 3;
    public static final int WARN    = 4;
    public static final int ERROR   = 5;
    public static final int NOTHING = 6;
    public static final int LEVEL   = VERBOSE;
    public static final String SEPARATOR = ",";

    /**
     * Returns the source file name up to its first dot, so a frame from Foo.java gives the tag
     * Foo. A name with no dot is returned whole.
     */
    public static String getDefaultTag(StackTraceElement stackTraceElement){
        String fileName = stackTraceElement.getFileName();
        String[] temp = fileName.split("\\.");
        String tag = temp[0];

        return tag;
    }

    /**
     * Joins the frame's thread id, thread name, file, class, method and line into one bracketed
     * line. An example is "[
     * threadID=1,threadName=main,fileName=Foo.java,className=com.x.Foo,methodName=run,lineNumber=42
     * ] " followed by a newline.
     */
    public static String getLogInfo(StackTraceElement stackTraceElement){
        StringBuilder sb = new StringBuilder();
        String threadName = Thread.currentThread().getName();
        long threadID = Thread.currentThread().getId();
        String fileName = stackTraceElement.getFileName();
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();

        StringBuilder threadIDbuilder = new StringBuilder();
        threadIDbuilder.append("threadID=").append(threadID);
        String threadIDInfo = threadIDbuilder.toString();

        StringBuilder threadNamebuilder = new StringBuilder();
        threadNamebuilder.append("threadName=").append(threadName);
        String threadNameInfo = threadNamebuilder.toString();

        StringBuilder fileNamebuilder = new StringBuilder();
        fileNamebuilder.append("fileName=").append(fileName);
        String fileNameInfo = fileNamebuilder.toString();

        StringBuilder classNamebuilder = new StringBuilder();
        classNamebuilder.append("className=").append(className);
        String classNameInfo = classNamebuilder.toString();

        StringBuilder methodNamebuilder = new StringBuilder();
        methodNamebuilder.append("methodName=").append(methodName);
        String methodNameInfo = methodNamebuilder.toString();

        StringBuilder lineNumberbuilder = new StringBuilder();
        lineNumberbuilder.append("lineNumber=").append(lineNumber);
        String lineNumberInfo = lineNumberbuilder.toString();

        sb.append("[ ");
        sb.append(threadIDInfo).append(SEPARATOR);
        sb.append(threadNameInfo).append(SEPARATOR);
        sb.append(fileNameInfo).append(SEPARATOR);
        sb.append(classNameInfo).append(SEPARATOR);
        sb.append(methodNameInfo).append(SEPARATOR);
        sb.append(lineNumberInfo);
        sb.append(" ]");
        sb.append(" \n");

        return sb.toString();
    }

    public static void v(String tag) {
    }

    public static void v(String tag, String msg) {
    }

    public static void d(String tag) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void print(String tag, Object obj) {
        if (BaseRequest.isDebug()) {
            // Concatenating with an empty string turns a null obj into the text null instead of
            // throwing.
            jsonFormatterLog(tag, obj + "");
        }
    }

    public static void print(Object obj) {
        if (BaseRequest.isDebug()) {
            jsonFormatterLog("zane", obj + "");
        }
    }

    /**
     * Splits the text at its first brace. Anything before the brace becomes a heading line, and
     * the rest is parsed as JSON and logged pretty-printed under that heading. For resp: {"a":1}
     * the head is "resp: ", and the output is that head, a newline, then the indented object. Text
     * that starts with a brace has no head. Text with no brace, or whose parse throws, is logged
     * unchanged.
     */
    private static void jsonFormatterLog(String tag, String logText) {
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(logText)) {
            String json = null;
            String head = null;
            if (logText.indexOf("{") > 0) {
                head = logText.substring(0, logText.indexOf("{"));
                json = logText.substring(logText.indexOf("{"));
            } else {
                json = logText;
            }
            //若没有json格式数据则直接打印
            if (logText.indexOf("{") > -1) {
                try {
                    JsonElement el = new JsonParser().parse(json);
                    String jsonPrettyPrintString = new GsonBuilder().setPrettyPrinting().create().toJson(el);
                    if (!TextUtils.isEmpty(head)) {
                        jsonPrettyPrintString = head + "\n" + jsonPrettyPrintString;
                    }
                    str.append(jsonPrettyPrintString);
                    Log.e(tag, str + "");
                    // Returning here stops the raw text from also being logged below.
                    return;
                } catch (Exception e) {
                }
            }
        }
        Log.e(tag, logText + "");
    }

}
