/*
 * Fetches content over HTTP with retries. getWithRetry repeats a GET through HttpUtils until it
 * gets a 200 response or runs out of attempts. downloadWithRetries calls downloadOnce, which opens
 * its own HttpURLConnection, reads the body on a 200 response and checks it against the declared
 * length. Both methods draw header names, header values, log text and the log tag from the STRINGS
 * table, which the static initializer fills before any method can run. Exceptions are logged and
 * swallowed, so callers see only a null result or a non-200 response.
 */
package cn.jpush.android.download;

import android.os.Build;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpDownloader {

    // Strings are stored XOR-masked and unmasked once when the class loads.
    private static final String[] STRINGS = new String[20];

    static {
        // Each slot here becomes the STRINGS entry with the same index, so the array must keep the
        // same length and order as STRINGS.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            // Each character is XORed with a key chosen by its position, and XOR undoes itself, so
            // applying the same key sequence again restores the input.
            chars[position] = (char) (chars[position] ^ keyAt(position));
            position++;
        } while (position < chars.length);
        // Interning gives every decoded value one shared canonical instance.
        return new String(chars).intern();
    }

    /**
     * The keys repeat every five positions, so positions 0 and 5 use the same key.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 82;
            case 1:
                return 89;
            case 2:
                return 8;
            case 3:
                return 12;
            default:
                return 103;
        }
    }

    /**
     * The timeout argument is used only as the pause between attempts, and the method argument is
     * never read.
     */
    public static HttpResponse getWithRetry(String _url, int _method, long _connectionTimeOut){
        HttpResponse _httpResponse = null;
        Logger.debug(TAG, STRINGS[19] + _url);
        int _attemptsNumber = 0;
        // Values outside 200 to 60000 ms fall back to 2000, so an argument of 100 gives a 2 s
        // pause.
        if(_connectionTimeOut < 200 || _connectionTimeOut > 60000){
            _connectionTimeOut = 2000;
        }
        while (true) {
            try {
                HttpRequest _httpRequest = new HttpRequest(_url);
                _httpRequest.setRequestProperty(STRINGS[7], STRINGS[17]);
                _httpRequest.setRequestProperty(STRINGS[1], STRINGS[14]);
                
                // The SDK level is a string here and must be parsed. On levels below 8 this sets a
                // property for the whole process, not just for this request.
                if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                    System.setProperty(STRINGS[11], STRINGS[6]);
                }
                
                _httpResponse = HttpUtils.httpGet(null, _httpRequest);
                
                //查看HTTP返回码
                int _httpCode = _httpResponse.getResponseCode();
                Logger.info(TAG, STRINGS[2] + _httpCode);
                if(_httpCode == HttpURLConnection.HTTP_OK){
                    //-准备完毕，跳出循环
                    break;
                }
                
            } catch (Exception e) {
                Logger.info(TAG, STRINGS[16], e);
            } catch (AssertionError e) {
                Logger.warn(TAG, STRINGS[18] + e.toString());
            }

            // The counter is checked before it is raised, so a run that never sees 200 makes six
            // requests in all, with five pauses between them.
            if(_attemptsNumber >= 5){
                break;
            }else{
                _attemptsNumber++;
            }
            
            try{
                //-睡眠后继续循环
                Thread.sleep(_connectionTimeOut);
            }catch(InterruptedException e){}
        }
        // The result is null if every attempt threw, otherwise the last response, which may be
        // non-200.
        return _httpResponse;
    }

    
    /**
     * Each call to downloadOnce runs its own retry loop, so with retries set to 3 this can open up
     * to 4 × 4 = 16 connections.
     */
    public static byte[] downloadWithRetries(String url, int retries, long delay, int timeoutInSec) {
        byte[] data = null;
        int attempts = 0;
        while (attempts < 4) {
            attempts++;
            // Try download
            data = downloadOnce(url, retries, delay, timeoutInSec);    
            if (data != null) {
                return data;
            }
        }
        return data;
    }

    private static byte[] downloadOnce(String url, int retries, long delay, int timeoutInSec) {
        int maxRetries = 0;
        // Values of retries outside 1 to 10 become 1, which allows two connection attempts in
        // total.
        if(retries <= 0 || retries > 10){
            //-默认重试1次
            retries = 1;
        }
        maxRetries = retries;
        if(delay < 200 || delay > 60000){
            //-retryDelay
            //-默认2s重试一次
            delay = 2000;
        }
        
        Logger.debug(TAG, STRINGS[12] + url);
        int attempts = 0;
        int responseCode = 0;
        byte[] result = null;
        InputStream is = null;
        HttpURLConnection con = null;
        int contentSize = 0;
        
        while (true) {
            try {
                URL url2 = new URL(url);
                con = (HttpURLConnection) url2.openConnection();
                // A timeout of 0 seconds means the connection waits without limit. A negative
                // value makes the setter throw, and the catch below turns that into a retry.
                con.setConnectTimeout(timeoutInSec * 1000);
                con.setReadTimeout(timeoutInSec * 1000);
                con.setRequestProperty(STRINGS[1], STRINGS[14]);
                con.addRequestProperty(STRINGS[7], STRINGS[17]);
                
                if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                    System.setProperty(STRINGS[11], STRINGS[6]);
                }

                responseCode = con.getResponseCode();
                Logger.info(TAG, STRINGS[2] + responseCode);

                // Any other status skips this block and goes on to the retry step.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    contentSize = con.getContentLength();
                    is = con.getInputStream();
                    if(is != null){
                        result = HttpUtils.readInputStream(is);
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                    //--验证HTTP 200的内容
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try{
                            // A missing Content-Length arrives as -1, so the length check can
                            // never fail and any body is accepted.
                            if(contentSize==0){
                                Logger.debug(TAG, STRINGS[3]);
                                return null;
                            }else if(result.length<contentSize){
                                Logger.debug(TAG, STRINGS[0]);
                                return null;
                            }
                            return result;
                        }catch(Exception e){
                            Logger.info(TAG, STRINGS[9], e);
                            return null;
                        }
                    }else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                        Logger.debug(TAG, STRINGS[8] + url);
                        return null;
                    }else if(responseCode == HttpURLConnection.HTTP_NOT_FOUND){
                        Logger.debug(TAG, STRINGS[5] + url);
                        return null;
                    }else{
                        Logger.debug(TAG, STRINGS[13]+responseCode+STRINGS[4] + url);
                        return null;
                    }
                }

            } catch (SSLPeerUnverifiedException e) {
                Logger.error(TAG, STRINGS[10]);
            } catch (Exception e) {
                Logger.info(TAG, STRINGS[16], e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            // attempts counts retries already used, so the loop makes maxRetries + 1 attempts in
            // total.
            if(attempts >= maxRetries){
                break;
            }else{
                attempts++;
            }
            
            try{
                // The pause grows with each retry: with a 2000 ms delay the waits are 2 s, then 4
                // s.
                Thread.sleep(delay*attempts);
            }catch(InterruptedException e){}
        }
        return null;
    }

    
    /**
     * Static fields are set in source order, so this must stay below the static block or it would
     * read a null entry.
     */
    private static final String TAG = STRINGS[15];
    
    
}
