/*
 * Adapts a Kotlin function to the JsonListener interface, passing each fetched JSONObject to the
 * function unchanged.
 */
package com.telrania.photofonttexteditor.artlab

import com.telrania.photofonttexteditor.artlab.listeners.JsonListener
import org.json.JSONObject

internal class JsonListenerAdapter(
    private val function: (JSONObject) -> Unit
) : JsonListener {

    override fun onJsonFetched(obj: JSONObject) {
        function(obj)
    }
}
