/*
 * Callback that receives a JSON object once it has been fetched.
 */
package com.telrania.photofonttexteditor.artlab.listeners;

import org.json.JSONObject;

public interface JsonListener {
    void onJsonFetched(JSONObject jsonObj);
}
