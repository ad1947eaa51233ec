// Stand-in for com.light2345.xbridge.JsonProcessor: turns an answer object into the JSON that the
// bridge gives back to the page.
package com.light2345.xbridge;

public interface JsonProcessor {

    String toJsonString(Object object);
}
