/*
 * Runs one HTTP request for each incoming Intent on the IntentService worker thread and hands the
 * outcome back through a ResultReceiver carried in the extras. onHandleIntent reads the target
 * Uri, the verb code, the timeouts and an optional parameter Bundle, builds the matching Apache
 * HttpClient request and executes it with a new DefaultHttpClient. GET and DELETE carry the
 * parameters in the query string through applyParams, while POST and PUT send them as a
 * form-encoded body; both flatten the Bundle with toNameValuePairs. The HTTP status becomes the
 * receiver's result code and the body text is sent under REST_RESULT.
 */
package com.quatenia.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RESTService extends IntentService {
    private static final String logTag = RESTService.class.getName();

    public RESTService() {
        // IntentService uses this string as its worker thread name, so the thread carries the same
        // fully qualified class name that tags the log lines.
        super(logTag);
    }

    /**
     * Used only to build log messages; any code outside 1 to 4 yields an empty string, so the log
     * line just omits the verb.
     */
    private static String verbName(int httpVerb) {
        switch (httpVerb) {
            case 1 :
                return "GET";

            case 2 :
                return "POST";

            case 3 :
                return "PUT";

            case 4 :
                return "DELETE";

            default:
                return "";
        }
    }

    /**
     * Each entry becomes a pair holding the value's toString(), so numbers and booleans travel as
     * text, and null values are dropped; for example {page=2, q=null} gives the single pair
     * page=2. Pairs follow the order of the Bundle's key set.
     */
    private static List toNameValuePairs(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        List<NameValuePair> params = new ArrayList<NameValuePair>(bundle.size());
        for (String key : keys) {
            Object value = bundle.get(key);

            if (value != null) {
                params.add(new BasicNameValuePair(key, value.toString()));
            }
        }

        return params;
    }

    private static void applyParams(HttpRequestBase request, Uri data, Bundle params)
            throws URISyntaxException {
        try {
            if (params == null) {
                request.setURI(new URI(data.toString()));
                return;
            }

            Uri.Builder builder = data.buildUpon();
            List<NameValuePair> nameValuePairs = toNameValuePairs(params);
            for (NameValuePair param : nameValuePairs) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }

            // data is reassigned so that the catch below logs the Uri with its query string.
            data = builder.build();
            request.setURI(new URI(data.toString()));
        } catch (URISyntaxException e) {
            Log.e(logTag, "URI syntax was incorrect: " + data.toString(), e);
            throw e;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri data = intent.getData();
        Bundle extras = intent.getExtras();
        // Without extras, data or the receiver key there is nowhere to deliver a result, so the
        // intent is logged and dropped.
        if (extras == null || data == null ||
                !extras.containsKey("com.quatenia.service.EXTRA_RESULT_RECEIVER")) {
            Log.e(logTag, "You did not pass extras or data with the Intent.");
            return;
        }

        // Verb codes: 1 GET, 2 POST, 3 PUT, 4 DELETE
        int httpVerb = extras.getInt("com.quatenia.service.EXTRA_HTTP_VERB", 1);
        // Both timeouts are in milliseconds: 30000 gives 30 s to connect and 60000 gives 60 s of
        // socket inactivity while reading.
        int connectionTimeout = extras.getInt("com.quatenia.service.EXTRA_HTTP_CONNECTION_TIMEOUT",
                30000);
        int responseTimeout = extras.getInt("com.quatenia.service.EXTRA_HTTP_RESPONSE_TIMEOUT",
                60000);
        // When absent this is null, and every verb then sends no parameters.
        Bundle params = extras.getParcelable("com.quatenia.service.EXTRA_PARAMS");
        ResultReceiver receiver = extras.getParcelable("com.quatenia.service.EXTRA_RESULT_RECEIVER");

        // Declared outside the try so the finally block can reach its connection manager; it stays
        // null when the method leaves before a client is built.
        HttpClient httpClient = null;
        try {
            HttpRequestBase request = null;
            switch (httpVerb) {
                case 1 :
                    request = new HttpGet();
                    applyParams(request, data, params);
                    break;

                case 2 :
                    request = new HttpPost();
                    // POST and PUT skip applyParams, so their parameters go only in the body and
                    // never in the query string.
                    request.setURI(new URI(data.toString()));

                    if (params != null) {
                        List<NameValuePair> nameValuePairs = toNameValuePairs(params);
                        ((HttpPost)request).setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    }
                    break;

                case 3 :
                    request = new HttpPut();
                    request.setURI(new URI(data.toString()));

                    if (params != null) {
                        List<NameValuePair> nameValuePairs = toNameValuePairs(params);
                        ((HttpPut)request).setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    }
                    break;

                case 4 :
                    request = new HttpDelete();
                    applyParams(request, data, params);
                    break;

                default:
                    request = null;
                    break;
            }

            // An unknown verb code ends here before any network work and without any call to the
            // receiver.
            if (request == null) {
                return;
            }

            HttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, responseTimeout);

            // setParams applies the two timeouts to this client only; each intent gets its own
            // client.
            httpClient = new DefaultHttpClient();
            ((DefaultHttpClient)httpClient).setParams(httpParameters);

            Log.d(logTag, "Executing request: " + verbName(httpVerb) + ": " + data.toString());
            // Blocks until the response headers arrive; this runs on the IntentService worker
            // thread, not the UI thread.
            HttpResponse response = httpClient.execute(request);

            HttpEntity entity = response.getEntity();

            StatusLine status = response.getStatusLine();
            // A missing status line yields result code 0, which matches no HTTP status and no
            // negative local code.
            int statusCode = status != null ? status.getStatusCode() : 0;

            if (entity != null) {
                Bundle resultData = new Bundle();
                // The whole body is read into one String; an IOException while reading it is
                // reported as -3.
                resultData.putString("com.quatenia.service.REST_RESULT",
                        EntityUtils.toString(entity));

                receiver.send(statusCode, resultData);
            } else {
                receiver.send(statusCode, null);
            }
        // Negative result codes report local failures: -1 bad URI, -2 bad encoding,
        // -3 request failed, -4 response timed out
        } catch (URISyntaxException e) {
            Log.e(logTag, "URI syntax was incorrect. " + verbName(httpVerb) + ": " +
                    data.toString(), e);
            receiver.send(-1, null);
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "A UrlEncodedFormEntity was created with an unsupported encoding.", e);
            receiver.send(-2, null);
        } catch (ClientProtocolException e) {
            Log.e(logTag, "There was a problem when sending the request.", e);
            receiver.send(-3, null);
        } catch (SocketTimeoutException e) {
            Log.e(logTag, "There was a problem when getting the response data.", e);
            receiver.send(-4, null);
        } catch (IOException e) {
            Log.e(logTag, "There was a problem when sending the request.", e);
            receiver.send(-3, null);
        } finally {
            // Releases the connection and its manager on every path.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
