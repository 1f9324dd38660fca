/*
 * execute sends jsonBody as a UTF-8 POST through the shared Volley queue; it calls onPreExecute at
 * once and onPostExecute when the request ends. The static helpers read the text that comes back:
 * hasError checks that it parses as a JSON object, and only after that do getJObjWebdata and
 * checkSuccess pull out the webdata object and the success flag.
 */
package com.dorvador.parivar.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.dorvador.parivar.R;

import es.dmoral.toasty.Toasty;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body and hands the answer text (null when the request fails) to the CallBack on the
 * main thread.
 */
public class DataRequest {

    private Context context;

    public DataRequest(Context context) {
        this.context = context;
    }

    public void execute(String url, final String jsonBody, final CallBack callBack) {
        // Runs on the caller's thread before the request is queued, so any spinner it shows is up
        // before an answer can arrive.
        callBack.onPreExecute();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callBack.onPostExecute(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, whether a timeout, no connection or an HTTP error
                        // status, becomes the same null, so callers cannot tell them apart.
                        callBack.onPostExecute(null);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // jsonBody must not be null; it is encoded when Volley sends the request, not when
                // execute is called.
                return jsonBody.getBytes(Charset.forName("UTF-8"));
            }

            // JSON is UTF-8 unless the answer names another charset.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Tagged with its screen, which can cancel what it no longer wants answered.
        stringRequest.setTag(context);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * A null result, or text that is not a JSON object, such as an array or an HTML error page,
     * counts as an error; the toast shows only when showMsg is true.
     */
    public static boolean hasError(Context context, String result, boolean showMsg) {
        if (result != null) {
            try {
                new JSONObject(result);
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (showMsg) {
            Toasty.error(context, R.string.servererror, Toast.LENGTH_SHORT, true).show();
        }
        return true;
    }

    /**
     * Throws JSONException when webdata is missing or is not an object; call it only after
     * hasError returned false.
     */
    public static JSONObject getJObjWebdata(String result) throws JSONException {
        return new JSONObject(result).getJSONObject("webdata");
    }

    public static boolean checkSuccess(String result) throws JSONException {
        // Throws if success is missing; org.json also accepts the strings true and false here.
        return new JSONObject(result).getBoolean("success");
    }

    public interface CallBack {
        void onPreExecute();

        void onPostExecute(String result);
    }
}
