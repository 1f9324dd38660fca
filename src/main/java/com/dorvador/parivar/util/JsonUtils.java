/*
 * Fetches a URL's body as a string over a blocking HttpURLConnection, and checks for a connected
 * active network through the ConnectivityManager system service. Both helpers report failure as a
 * value: the fetch returns null and the check returns false.
 */
package com.dorvador.parivar.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils 
{
  
  // get json from remote url
  
  public static String getJSONString(String url) {
    // Stays null unless the status is 200 and the whole body is read, so callers must treat null
    // as any failure, including the NetworkOnMainThreadException Android throws if this runs on
    // the UI thread.
    String response = null;
    HttpURLConnection connection = null;
    try {

      connection = (HttpURLConnection) new URL(url).openConnection();

      // check server response
      if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) 
      {
        // read data from server
        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i;
        try
        {
          // Copies one byte per read() call until -1 marks end of stream; decoding happens only
          // once all bytes are buffered, so multi-byte characters are never split.
          while ((i = inputStream.read())!= -1)
          {
            baos.write(i);
          }
          response = new String(baos.toByteArray());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }     
        
      }
            
    } catch(Exception exception) {
      exception.printStackTrace();      
      
    } finally {
      if(connection != null) {
        connection.disconnect();
      }
    }
    return response;
  }
// check network connection  


    public static boolean isNetworkAvailable(Activity ctx) {
    NetworkInfo networkInfo = getNetworkInfo(ctx);
    // getActiveNetworkInfo returns null when there is no default network, so the null test must
    // come first; in airplane mode this gives false.
    return networkInfo != null && networkInfo.isConnected();
}
private static NetworkInfo getNetworkInfo(Context context){
    ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
} 

}
