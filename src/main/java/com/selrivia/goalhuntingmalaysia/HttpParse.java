/*
 * Sends a form-encoded POST over HttpURLConnection and returns the first line of the response
 * body. postRequest opens the connection with 10-second connect and read timeouts, writes the body
 * built by FinalDataParse, then reads only on HTTP 200. Any other status, a timeout or any
 * exception gives the empty string, so callers cannot tell failure from an empty reply. The
 * connection, streams, result and StringBuilder are instance fields reused on every call, so one
 * instance should run one request at a time.
 */
package com.selrivia.goalhuntingmalaysia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class HttpParse {

    private String FinalHttpData = "";
    private HttpURLConnection httpURLConnection ;
    private URL url;
    private OutputStream outputStream;
    private BufferedWriter bufferedWriter;
    private BufferedReader bufferedReader ;
    private StringBuilder stringBuilder = new StringBuilder();

    private String strLogCode = "OCWO-HTTP-PARSE-";

    @SuppressWarnings("ConstantConditions")
    String postRequest(HashMap<String, String> postDataParams, String RequestURL) {
        try {
            url = new URL(RequestURL);
            Log.i(strLogCode + "HttpUrlHolder", RequestURL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            outputStream = httpURLConnection.getOutputStream();
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,StandardCharsets.UTF_8));
            // A null key or value makes URLEncoder throw; the general catch turns that into "".
            bufferedWriter.write(FinalDataParse(postDataParams));
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            switch (httpURLConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    // Only the first line is kept, so a multi-line reply is cut off after its
                    // first line break.
                    FinalHttpData = bufferedReader.readLine();
                    httpURLConnection.disconnect();
                    Log.i(strLogCode + "HTTP_OK", FinalHttpData);
                    break;
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    FinalHttpData = "";
                    Log.i(strLogCode + "postRequest", "Gateway Timeout");
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    FinalHttpData = "";
                    Log.i(strLogCode + "postRequest", "Internal Error");
                    break;
                default:
                    FinalHttpData = "";
                    Log.i(strLogCode + "postRequest", "Empty Http Data");
                    break;
            }
        } catch (SocketTimeoutException e) {
            FinalHttpData = "";
            Log.e(strLogCode + "postRequest1", e.toString());
        } catch (Exception e) {
            FinalHttpData = "";
            Log.e(strLogCode + "postRequest2", e.toString());
        } finally {
            // Runs on every path, including after the disconnect at 299; a second disconnect is
            // harmless.
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return FinalHttpData;
    }

    private String FinalDataParse(HashMap<String, String> postDataParams) throws UnsupportedEncodingException {
        // Clears text left over from the previous call, since the builder is shared.
        stringBuilder.setLength(0);

        // Pairs come out in HashMap iteration order, not insertion order, and each starts with
        // "&". Example: {a="1 2", b="x"} could give "&a=1+2&b=x", with the space encoded as "+".
        for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
            stringBuilder.append("&");
            stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            stringBuilder.append("=");
            stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return stringBuilder.toString();
    }

}
